/*
 * Builds the Model through AppModule.provideModel from its eight dependencies, passed in the order
 * that method declares them. All eight types differ, so a misordered argument would not compile. A
 * null result makes checkNotNullFromProvides throw NullPointerException.
 */
package com.calravel.pma.assembly;

import android.content.Context;

import com.calravel.configuration.SettingsProvider;
import com.calravel.model.Model;
import com.calravel.pma.StationService;
import com.calravel.pma.feature.pbs.passport.PbsPassportManager;
import com.calravel.pma.feature.registration.entity.RegistrationModelImpl;
import com.calravel.pra.app.cache.CacheRecordDao;
import com.calravel.rbm.RbmApi;
import com.calravel.rbm.api.RbmWebApi;

import dagger.internal.Preconditions;

public final class AppModule_ProvideModelFactory {
  public static Model provideModel(Context context, StationService stationService, RbmWebApi rbmWebApi, RbmApi rbmApi, RegistrationModelImpl registrationModel, CacheRecordDao cacheRecordDao, PbsPassportManager pbsPassportManager, SettingsProvider settingsProvider) {
    return Preconditions.checkNotNullFromProvides(AppModule.provideModel(context, stationService, rbmWebApi, rbmApi, registrationModel, cacheRecordDao, pbsPassportManager, settingsProvider));
  }
}
