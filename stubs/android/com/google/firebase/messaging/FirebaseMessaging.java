// Stand-in for Firebase Cloud Messaging's FirebaseMessaging (Firebase is not served from Maven Central): only the members the app calls.
package com.google.firebase.messaging;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }
}
