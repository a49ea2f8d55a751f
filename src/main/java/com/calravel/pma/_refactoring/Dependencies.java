/*
 * Lets code that Hilt does not inject reach app-wide bindings: get() fetches the entry point from
 * the application context, and each of its methods returns the component's binding for that type.
 */
package com.calravel.pma._refactoring;

import com.calravel.App;
import com.calravel.configuration.SettingsProvider;
import com.calravel.pma.StationService;
import com.calravel.pma.common.uid.AppUidProvider;
import com.calravel.pma.feature.main.data.ConfigurationProvider;
import com.calravel.pma.feature.pbs.passport.PbsPassportManager;
import com.calravel.pma.feature.pbs.passport.data.MvaultImpl;
import com.calravel.pma.feature.underwriting.interactor.SendAnalyticOnPrerollUseCase;
import com.calravel.rbm.RbmApi;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.EntryPointAccessors;
import dagger.hilt.components.SingletonComponent;

/** The app's singletons for code that Hilt does not inject. */
public final class Dependencies {
    private Dependencies() {
    }

    public static HiltEntryPoint get() {
        return EntryPointAccessors.fromApplication(App.ctx(), HiltEntryPoint.class);
    }

    @EntryPoint
    @InstallIn(SingletonComponent.class)
    public interface HiltEntryPoint {
        AppUidProvider appUidProvider();

        PbsPassportManager pbsPassportManager();

        MvaultImpl pbsMvault();

        SendAnalyticOnPrerollUseCase useCaseSendAnalyticOnPrerollUseCase();

        ConfigurationProvider configurationProvider();

        RbmApi rbmApi();

        SettingsProvider settingsProvider();

        StationService stationService();
    }
}
