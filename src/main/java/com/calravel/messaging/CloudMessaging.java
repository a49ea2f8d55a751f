package com.calravel.messaging;

import com.google.firebase.messaging.FirebaseMessaging;
import com.calravel.pma.StationService;
import com.calravel.pma.app.data.db.AppDatabase;
import com.calravel.pma.feature.pbs.passport.PbsPassportManager;

import java.util.Optional;

public class CloudMessaging {
    public CloudMessaging(Optional<FirebaseMessaging> firebaseMessaging, AppDatabase appDatabase,
            StationService stationService, PbsPassportManager pbsPassportManager) {
    }
}
