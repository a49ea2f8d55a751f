/*
 * Builds CloudMessaging through AppModule from the Firebase Optional, app database, station
 * service and passport manager. The Optional may be empty when Firebase is unavailable; only a
 * null CloudMessaging result makes checkNotNullFromProvides throw NullPointerException.
 */
package com.calravel.pma.assembly;

import com.calravel.messaging.CloudMessaging;
import com.calravel.pma.StationService;
import com.calravel.pma.app.data.db.AppDatabase;
import com.calravel.pma.feature.pbs.passport.PbsPassportManager;
import com.google.firebase.messaging.FirebaseMessaging;

import dagger.internal.Preconditions;

import java.util.Optional;

public final class AppModule_ProvideCloudMessagingFactory {
  public static CloudMessaging provideCloudMessaging(Optional<FirebaseMessaging> firebaseMessaging, AppDatabase appDatabase, StationService stationService, PbsPassportManager pbsPassportManager) {
    return Preconditions.checkNotNullFromProvides(AppModule.provideCloudMessaging(firebaseMessaging, appDatabase, stationService, pbsPassportManager));
  }
}
