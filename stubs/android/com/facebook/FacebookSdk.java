// Stand-in for the Facebook SDK's FacebookSdk: the SDK is never initialized here, so the app offers no Facebook sign-in.
package com.facebook;

public final class FacebookSdk {
    public static boolean isInitialized() {
        return false;
    }
}
