// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (Firebase is not served): a service that no push
// service calls; onNewToken and onMessageReceived run when the app's own code or a test calls them.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
