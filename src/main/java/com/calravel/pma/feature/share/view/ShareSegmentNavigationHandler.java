package com.calravel.pma.feature.share.view;

import com.calravel.pma.app.navigation.NavigationHandler;
import com.calravel.pma.feature.share.presenter.ShareSegmentNavigationRequest;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ShareSegmentNavigationHandler implements NavigationHandler<ShareSegmentNavigationRequest> {
    @Inject
    ShareSegmentNavigationHandler() {
    }
}
