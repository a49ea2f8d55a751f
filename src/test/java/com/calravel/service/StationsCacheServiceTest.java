/*
 * Runs StationsCacheService against an RbmStub and fetches station 586's live schedule for now. It
 * checks three entries, an open entry ended at the next one's start, and today's date stamped on
 * the entries. A second request must return the very same cached list.
 */
package com.calravel.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.calravel.configuration.SettingsProvider;
import com.calravel.rbm.RbmApi;
import com.calravel.rbm.data.Schedule;
import com.calravel.testing.RbmStub;

import java.time.LocalDateTime;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StationsCacheServiceTest {

    @Test
    public void loadsTheDaysScheduleOnceAndEndsOpenEntries() throws Exception {
        // The stub is built with port 0 and reports its address through baseUrl.
        // Try-with-resources closes it even when an assertion fails.
        try (RbmStub stub = new RbmStub(0)) {
            // RbmApi.config is shared static state. Pointing baseUrl at the stub makes the
            // service's requests reach it.
            RbmApi.config.baseUrl = stub.baseUrl();
            SettingsProvider settings = new SettingsProvider(RuntimeEnvironment.getApplication());
            StationsCacheService service = new StationsCacheService(settings);
            LocalDateTime now = LocalDateTime.now();
            List<Schedule> schedules = service.getLiveSchedule(586, now);
            assertEquals(3, schedules.size());
            assertEquals("With Good Reason", schedules.get(1).getProgramName());
            assertEquals(schedules.get(2).getStartTime(), schedules.get(1).getEndTime());
            assertEquals(java.sql.Date.valueOf(now.toLocalDate()), schedules.get(0).getDate());
            // assertSame, not assertEquals, because the second call must return the cached list
            // object itself.
            assertSame(schedules, service.getLiveSchedule(586, now));
        }
    }
}
