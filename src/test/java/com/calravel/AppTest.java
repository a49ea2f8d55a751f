/*
 * Robolectric test that starts the real App and asserts, one field at a time, that injection
 * filled every listed field, so a missing binding fails here.
 */
package com.calravel;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Test
    public void startInjectsTheAppFromTheKeptComponent() {
        App app = (App) RuntimeEnvironment.getApplication();
        // The fields are read directly from the App instance after Robolectric has run its
        // onCreate.
        for (Object field : new Object[] {app.alarmService, app.appUidProvider, app.mModel, app.mCacheDb,
                app.cloudMessaging, app.nowPlaying, app.player, app.settingsProvider, app.stationService,
                app.mediaSessionHelper, app.navigation, app.underwritingManager, app.initialization,
                app.stationCacheService, app.appInitializer}) {
            assertNotNull(field);
        }
    }
}
