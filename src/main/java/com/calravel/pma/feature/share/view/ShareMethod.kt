/*
 * Builds a share caption and link for the current station and passes both to the ShareHandler.
 * shareFromPlayer chooses live or on-demand sharing from the audio service mode. For live audio,
 * the program name comes from the current now-playing song when the program panel is enabled;
 * otherwise it comes asynchronously from ShareNowPlayingSchedule. shareLiveAudio then picks the
 * music or plain templates depending on whether the most recent song is valid to show in the
 * playlist. On-demand sharing fills the video or audio caption from the segment and shares the
 * segment's own URL.
 */
package com.calravel.pma.feature.share.view

import android.content.Context
import android.text.Html
import com.calravel.App
import com.calravel.pma.feature.nowplaying.data.PlaylistDatasource
import com.calravel.pma.feature.nowplaying.data.SongInfo
import com.calravel.pma.feature.nowplaying.entity.NowPlayingService
import com.calravel.pma.feature.nowplaying.entity.ShareNowPlayingSchedule
import com.calravel.rbm.data.Segment
import com.calravel.rbm.data.Station

internal class ShareMethod(
    private val messageTemplates: MessageTemplates,
    private val getStationAccount: (Station) -> String,
    private val shareHandler: ShareHandler
) {

    fun shareFromPlayer(
        context: Context,
        station: Station,
        segment: Segment?,
    ) {
        // Live mode wins, and the segment is read only on the else branch. In on-demand mode
        // callers must pass a non-null segment, or the !! on the else branch throws.
        if (App.getAudioService().isLiveMode) {

            val mostRecentSong: SongInfo? = PlaylistDatasource.getMostRecentSong(station.id)

            if (NowPlayingService.isProgramPanelEnabled(context)) {
                // With the panel enabled, the program name falls back to an empty string and the
                // station URL serves as the program URL.
                val value = App.ctx()!!.nowPlaying().currentSong.value
                val programName = value?.programName ?: ""
                shareLiveAudio(context, station, mostRecentSong, programName, station.url)
            } else {
                // The share waits for this callback, whose pair holds the program name first and
                // the program URL second. The song was already read before the callback.
                ShareNowPlayingSchedule.get { pair ->
                    shareLiveAudio(context, station, mostRecentSong, pair.first, pair.second)
                }
            }
        } else {
            shareOnDemand(context, station, segment!!)
        }
    }

    fun shareLiveAudio(
        context: Context,
        station: Station,
        songInfo: SongInfo?,
        programName: String?,
        programUrl: String?
    ) {

        // The same validity check selects the URL template below, so a valid song always gets both
        // the music caption and the music share URL.
        val shareTemplate = if (PlaylistDatasource.isValidToShowInPlaylist(songInfo)) {
            context.getString(messageTemplates.liveAudioMusicCaption)
        } else {
            context.getString(messageTemplates.liveAudioCaption)
        }

        // The second substitution slot stays null for live audio; shareOnDemand fills it with the
        // segment title.
        val caption: CharSequence? = ShareUtils.substituteVariables(
            shareTemplate,
            programName,
            null,
            getStationAccount(station),
            station.url,
            songInfo
        )

        val urlCandidate = if (!PlaylistDatasource.isValidToShowInPlaylist(songInfo)) {
            context.getString(messageTemplates.liveAudioShareUrl)
        } else {
            context.getString(messageTemplates.liveAudioMusicShareUrl)
        }

        val url: String? = ShareUtils.processUrlTemplate(urlCandidate, programUrl)

        share(context, caption, url)
    }

    fun shareOnDemand(context: Context, station: Station, segment: Segment) {

        val shareTemplate = context.getString(
            if (segment.hasVideo()) {
                messageTemplates.onDemandVideoCaption
            } else {
                messageTemplates.onDemandAudioCaption
            }
        )

        val programTitle = segment.program?.title ?: ""
        val caption = ShareUtils.substituteVariables(shareTemplate,
            programTitle,
            Html.fromHtml(segment.title).toString(),
            getStationAccount(station),
            station.url,
            null)

        // Unlike live sharing, the segment URL is shared as is, without a URL template.
        val url = segment.url

        share(context, caption, url)
    }

    private fun share(context: Context, caption: CharSequence?, shareUrl: String?) {
        shareHandler.share(context, caption, shareUrl)
    }
}
