/*
 * Registers the three share handlers in the app-wide map of navigation handlers, each keyed by the
 * request class it serves. Navigation code can then find the handler for a request by the
 * request's class. The three requests share a segment, live audio, and the player's video.
 */
package com.calravel.pma.feature.share.assembly;

import com.calravel.pma.app.navigation.NavigationHandler;
import com.calravel.pma.app.navigation.NavigationRequestKey;
import com.calravel.pma.feature.share.presenter.ShareLiveNavigationRequest;
import com.calravel.pma.feature.share.presenter.ShareSegmentNavigationRequest;
import com.calravel.pma.feature.share.presenter.ShareVideoNavigationRequest;
import com.calravel.pma.feature.share.view.ShareLiveNavigationHandler;
import com.calravel.pma.feature.share.view.ShareSegmentNavigationHandler;
import com.calravel.pma.feature.share.view.ShareVideoNavigationHandler;

import dagger.Binds;
import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;
import dagger.multibindings.IntoMap;

@Module
@InstallIn(SingletonComponent.class)
public interface ShareModule {

    /**
     * Each entry binds a singleton handler; a second binding under the same request key would fail
     * the Dagger build as a duplicate map key.
     */
    @Binds
    @IntoMap
    @NavigationRequestKey(ShareSegmentNavigationRequest.class)
    NavigationHandler<?> bindShareSegment(ShareSegmentNavigationHandler handler);

    @Binds
    @IntoMap
    @NavigationRequestKey(ShareLiveNavigationRequest.class)
    NavigationHandler<?> bindShareLive(ShareLiveNavigationHandler handler);

    @Binds
    @IntoMap
    @NavigationRequestKey(ShareVideoNavigationRequest.class)
    NavigationHandler<?> bindShareVideo(ShareVideoNavigationHandler handler);
}
