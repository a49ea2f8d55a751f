/*
 * Builds a StationService over an RbmWebApi whose base URL points at an RbmStub. It requests the
 * on-demand segments of a program aired in a period. Program 1201 must come back with its title
 * and two segments in order; program 9 gives null.
 */
package com.calravel.pma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.calravel.configuration.SettingsProvider;
import com.calravel.pma.feature.registration.entity.RegistrationModelImpl;
import com.calravel.rbm.RbmApi;
import com.calravel.rbm.api.RbmWebApi;
import com.calravel.rbm.data.Program;
import com.calravel.testing.RbmStub;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StationServiceTest {

    @Test
    public void loadsTheSegmentsOfAProgramAiredInAPeriod() throws Exception {
        // Port 0 lets the RbmStub take a free port. try-with-resources closes it even when an
        // assertion fails.
        try (RbmStub stub = new RbmStub(0)) {
            // The static config is set before the APIs are built, and it keeps this value after
            // the test.
            RbmApi.config.baseUrl = stub.baseUrl();
            Context context = RuntimeEnvironment.getApplication();
            SettingsProvider settings = new SettingsProvider(context);
            StationService service = new StationService(context,
                    new RbmWebApi(context, new RegistrationModelImpl(new RbmApi(), settings)), settings);
            // A fixed locale keeps parsing of the numeric pattern independent of the machine's
            // settings.
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

            Program program = service.getOnDemandProgramSegments(1201, day.parse("2022-11-24"), day.parse("2022-12-31"));
            assertEquals("With Good Reason", program.getTitle());
            assertEquals(2, program.getSegments().size());
            assertEquals("Mountain Music", program.getSegments().get(0).getTitle());
            // An unknown program id returns null rather than throwing.
            assertNull(service.getOnDemandProgramSegments(9, day.parse("2022-11-24"), day.parse("2022-12-31")));
        }
    }
}
