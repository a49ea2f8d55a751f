/*
 * Shares what the live station is playing. It identifies the live station, refreshes that
 * station's now-playing data, and then hands the station and the audio service's current segment
 * to a new ShareMethod.
 */
package com.calravel.pma.feature.share.view;

import android.app.Activity;

import com.calravel.App;
import com.calravel.pma.app.navigation.NavigationHandler;
import com.calravel.pma.feature.nowplaying.entity.NowPlayingService;
import com.calravel.pma.feature.share.presenter.ShareLiveNavigationRequest;
import com.calravel.rbm.data.Station;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ShareLiveNavigationHandler implements NavigationHandler<ShareLiveNavigationRequest> {
    @Inject
    ShareLiveNavigationHandler() {
    }

    @Override
    public void handle(Activity activity, ShareLiveNavigationRequest request) {
        Station station = NowPlayingService.identifyLiveStation();
        // The segment is read when the share runs after the refresh, not when the request arrives;
        // a failed refresh still shares.
        Runnable share = () -> ShareUtils.shareMethod().shareFromPlayer(activity, station, App.getAudioService().getSegment());
        // the station's now-playing data first, so that its song is shared
        App.ctx().nowPlaying().refresh(station).subscribe(songs -> share.run(), e -> share.run());
    }
}
