/*
 * Hilt builds it from the shared MvaultImpl, a settings provider and a Context. The constructor
 * stores none of them, so instances hold no state.
 */
package com.calravel.pma.feature.pbs.passport;

import android.content.Context;

import com.calravel.configuration.SettingsProvider;
import com.calravel.pma.feature.pbs.passport.data.MvaultImpl;

import javax.inject.Inject;

public class PbsPassportManagerImpl implements PbsPassportManager {
    @Inject
    public PbsPassportManagerImpl(MvaultImpl mvault, SettingsProvider settingsProvider, Context context) {
    }
}
