/*
 * Shares the on-demand segment taken from the request, and passes along the station that
 * NowPlayingService identifies as live.
 */
package com.calravel.pma.feature.share.view;

import android.app.Activity;

import com.calravel.pma.app.navigation.NavigationHandler;
import com.calravel.pma.feature.nowplaying.entity.NowPlayingService;
import com.calravel.pma.feature.share.presenter.ShareSegmentNavigationRequest;
import com.calravel.rbm.data.Segment;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ShareSegmentNavigationHandler implements NavigationHandler<ShareSegmentNavigationRequest> {
    @Inject
    ShareSegmentNavigationHandler() {
    }

    @Override
    public void handle(Activity activity, ShareSegmentNavigationRequest request) {
        Segment segment = request.getSegment();
        // A new ShareMethod is built for each share, so the handler keeps no state and one
        // singleton serves all requests.
        ShareUtils.shareMethod().shareOnDemand(activity, NowPlayingService.identifyLiveStation(), segment);
    }
}
