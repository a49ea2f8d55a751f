package com.calravel.pma.feature.share.view

import androidx.annotation.StringRes
import com.calravel.R

/** The share captions and link templates (string resources, see ShareUtils for their variables). */
class MessageTemplates {
    @StringRes val liveAudioCaption = R.string.share_live_audio_caption
    @StringRes val liveAudioMusicCaption = R.string.share_live_audio_music_caption
    @StringRes val liveAudioShareUrl = R.string.share_live_audio_url
    @StringRes val liveAudioMusicShareUrl = R.string.share_live_audio_music_url
    @StringRes val onDemandAudioCaption = R.string.share_on_demand_audio_caption
    @StringRes val onDemandVideoCaption = R.string.share_on_demand_video_caption
}
