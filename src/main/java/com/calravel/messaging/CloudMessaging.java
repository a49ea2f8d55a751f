package com.calravel.messaging;

import com.google.firebase.messaging.FirebaseMessaging;
import com.calravel.pma.StationService;
import com.calravel.pma.app.data.db.AppDatabase;
import com.calravel.pma.feature.pbs.passport.PbsPassportManager;
import com.calravel.rbm.PushNotificationTopic;
import com.calravel.rbm.data.Station;

import java.util.Optional;

/** The app's push messages: the topics of the primary station it listens to. */
public class CloudMessaging {
    private final Optional<FirebaseMessaging> firebaseMessaging;
    private final StationService stationService;

    public CloudMessaging(Optional<FirebaseMessaging> firebaseMessaging, AppDatabase appDatabase,
            StationService stationService, PbsPassportManager pbsPassportManager) {
        this.firebaseMessaging = firebaseMessaging;
        this.stationService = stationService;
    }

    /** A new token starts with no subscriptions: subscribes again to the primary station's enabled topics. */
    public void onFcmNewToken() {
        Station station = stationService.getPrimaryStation();
        if (station == null || !firebaseMessaging.isPresent()) {
            return;
        }
        for (PushNotificationTopic topic : station.getPushNotificationTopics()) {
            if (topic.isEnabled()) {
                firebaseMessaging.get().subscribeToTopic(topic.getName());
            }
        }
    }
}
