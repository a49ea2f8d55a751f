package com.calravel.pma.feature.share.view;

import com.calravel.pma.app.navigation.NavigationHandler;
import com.calravel.pma.feature.share.presenter.ShareVideoNavigationRequest;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ShareVideoNavigationHandler implements NavigationHandler<ShareVideoNavigationRequest> {
    @Inject
    ShareVideoNavigationHandler() {
    }
}
