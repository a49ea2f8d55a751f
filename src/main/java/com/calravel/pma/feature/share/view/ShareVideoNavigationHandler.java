/*
 * Shares the segment the audio service holds when the request is handled, because the request
 * itself carries nothing.
 */
package com.calravel.pma.feature.share.view;

import android.app.Activity;

import com.calravel.App;
import com.calravel.pma.app.navigation.NavigationHandler;
import com.calravel.pma.feature.nowplaying.entity.NowPlayingService;
import com.calravel.pma.feature.share.presenter.ShareVideoNavigationRequest;
import com.calravel.rbm.data.Segment;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ShareVideoNavigationHandler implements NavigationHandler<ShareVideoNavigationRequest> {
    @Inject
    ShareVideoNavigationHandler() {
    }

    @Override
    public void handle(Activity activity, ShareVideoNavigationRequest request) {
        Segment segment = App.getAudioService().getSegment();
        // As with segment shares, the live station is passed along and a fresh ShareMethod builds
        // the message.
        ShareUtils.shareMethod().shareOnDemand(activity, NowPlayingService.identifyLiveStation(), segment);
    }
}
