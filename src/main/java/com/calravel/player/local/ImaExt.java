package com.calravel.player.local;

import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.calravel.player.SbtPlayer;

/**
 * IMA ad events as player ad events.
 */
final class ImaExt {

    private ImaExt() {
    }

    /**
     * @return the player's ad event, or null for an IMA event that the player doesn't report
     */
    static SbtPlayer.AdEvent convertEvent(AdEvent adEvent, Player exo) {
        final SbtPlayer.AdEvent.EventType eventType;
        switch (adEvent.getType()) {
            case STARTED:
                eventType = SbtPlayer.AdEvent.EventType.START;
                break;
            case SKIPPED:
                eventType = SbtPlayer.AdEvent.EventType.SKIP;
                break;
            case CLICKED:
                eventType = SbtPlayer.AdEvent.EventType.CLICK;
                break;
            default:
                return null;
        }
        return new SbtPlayer.AdEvent(eventType, adType(exo));
    }

    // the ad break's place in the content: at its start, at its end, or between
    private static SbtPlayer.AdEvent.AdType adType(Player exo) {
        final long position = exo.getContentPosition();
        final long duration = exo.getContentDuration();
        if (position <= 0) {
            return SbtPlayer.AdEvent.AdType.PRE;
        }
        return duration != C.TIME_UNSET && position >= duration
                ? SbtPlayer.AdEvent.AdType.POST
                : SbtPlayer.AdEvent.AdType.MID;
    }

}
