package com.calravel.pma.feature.share.view;

import com.calravel.pma.app.navigation.NavigationHandler;
import com.calravel.pma.feature.share.presenter.ShareLiveNavigationRequest;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ShareLiveNavigationHandler implements NavigationHandler<ShareLiveNavigationRequest> {
    @Inject
    ShareLiveNavigationHandler() {
    }
}
