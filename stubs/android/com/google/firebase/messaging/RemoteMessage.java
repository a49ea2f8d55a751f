// Stand-in for Firebase Cloud Messaging's RemoteMessage (Firebase is not served): a push message's data and its
// notification part.
package com.google.firebase.messaging;

import android.content.Intent;
import android.os.Bundle;

public class RemoteMessage {
    private final Bundle data;
    private final Notification notification;

    public RemoteMessage(Bundle data, Notification notification) {
        this.data = data;
        this.notification = notification;
    }

    /** @return an intent that carries the message's data as its extras */
    public Intent toIntent() {
        return new Intent().putExtras(data);
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title;
        private final String body;

        public Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
