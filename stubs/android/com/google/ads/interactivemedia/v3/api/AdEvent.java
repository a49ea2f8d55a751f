// Stand-in for the Google IMA SDK's AdEvent (com.google.ads.interactivemedia:interactivemedia, not on Maven Central).
package com.google.ads.interactivemedia.v3.api;

public interface AdEvent {

    AdEventType getType();

    enum AdEventType {
        STARTED, SKIPPED, CLICKED
    }

    interface AdEventListener {
        void onAdEvent(AdEvent adEvent);
    }

}
