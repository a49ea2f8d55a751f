package com.calravel.pma.feature.share.view;

import android.app.Activity;

import com.calravel.App;
import com.calravel.pma.app.navigation.NavigationHandler;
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
        Station station = App.getAudioService().getStation();
        new ShareHandler().share(activity, station.getName(), station.getUrl());
    }
}
