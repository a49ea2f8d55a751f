/*
 * Injectable use case whose constructor takes the settings provider, the app-wide MvaultImpl and a
 * PbsPassportManager. It stores none of them, so an instance holds no state and offers no
 * operations.
 */
package com.calravel.pma.feature.pbs.passport.interactor;

import com.calravel.configuration.SettingsProvider;
import com.calravel.pma.feature.pbs.passport.PbsPassportManager;
import com.calravel.pma.feature.pbs.passport.data.MvaultImpl;

import javax.inject.Inject;

public class CheckPassportEveryDayUseCase {
    @Inject
    public CheckPassportEveryDayUseCase(SettingsProvider settingsProvider, MvaultImpl mvault,
            PbsPassportManager pbsPassportManager) {
    }
}
