/*
 * Sets up two different BaseActivity subclasses and checks that both get an alarm service, and
 * that it is the same instance.
 */
package com.calravel.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.calravel.pma.feature.main.view.MainActivity;
import com.calravel.pma.feature.pbs.mm.ui.ShowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    @Test
    public void activitiesGetTheAppsAlarmService() {
        BaseActivity main = Robolectric.setupActivity(MainActivity.class);
        BaseActivity show = Robolectric.setupActivity(ShowActivity.class);
        assertNotNull(main.alarmService);
        // assertSame checks the instance is shared from the app, not created for each activity.
        assertSame(main.alarmService, show.alarmService);
    }
}
