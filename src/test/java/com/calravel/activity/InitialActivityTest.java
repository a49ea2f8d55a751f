/*
 * Drives InitialActivity under Robolectric through its start paths. ConfiguredApp resets
 * RbmApi.config before the app's own onCreate, then calls beforeStart. Subclasses override
 * beforeStart to start or skip the RbmStub on port 8642, set the station group id, or store
 * credentials with a deletion flag. Tests build the activity, wait on the main looper for a
 * started activity or a dialog, and assert what appeared. tearDown closes the stub and removes the
 * basic authenticator from the shared HTTP client, so nothing carries over between tests.
 */
package com.calravel.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.calravel.App;
import com.calravel.R;

import com.calravel.commons.connection.http.Httpx;
import com.calravel.pma.feature.main.view.MainActivity;
import com.calravel.pma.feature.registration.view.RegistrationActivity;
import com.calravel.rbm.RbmApi;
import com.calravel.testing.MainLooper;
import com.calravel.testing.RbmStub;

import java.io.IOException;
import java.io.UncheckedIOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The launcher's state paths, through the app as it is injected, against the RBM stand-in on the app's configured
 * server (rbm_base_url: rbm.stub.example, 127.0.0.1 in the JVM's hosts file, port 8642).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = InitialActivityTest.ConfiguredApp.class)
public class InitialActivityTest {
    /**
     * This is static because ConfiguredApp, which Robolectric instantiates, assigns it, tearDown
     * closes it, and noNetworkRetry assigns it mid-test.
     */
    static RbmStub stub;
    App app;

    /** The app as its process starts: its RBM settings from its resources (earlier tests change them), the stand-in up. */
    public static class ConfiguredApp extends App {
        @Override
        public void onCreate() {
            // Both values are cleared so that a later RbmApi.config.init, which fills only empty
            // or null values, reads them from resources again. The config is a static shared by
            // every test in the JVM.
            RbmApi.config.baseUrl = "";
            RbmApi.config.stationGroupId = null;
            try {
                // Runs before super.onCreate, so the stub, the config overrides and the stored
                // settings are all in place when the app starts.
                beforeStart(getSharedPreferences("settings", MODE_PRIVATE).edit());
            } catch (IOException e) {
                // onCreate can't throw a checked exception, so the IOException is wrapped.
                throw new UncheckedIOException(e);
            }
            super.onCreate();
        }

        /** The server and the device's state before the start. */
        void beforeStart(SharedPreferences.Editor settings) throws IOException {
            // The stub is kept in the static field so tearDown can close it.
            stub = new RbmStub(8642);
        }
    }

    /**
     * No stub is started, so the start can't reach the server, and noNetworkRetry relies on that.
     */
    public static class OfflineApp extends ConfiguredApp {
        @Override
        void beforeStart(SharedPreferences.Editor settings) {
        }
    }

    public static class NonBrandedApp extends ConfiguredApp {
        @Override
        void beforeStart(SharedPreferences.Editor settings) throws IOException {
            super.beforeStart(settings);
            // This is set after super.beforeStart and before onCreate; because the value is
            // non-null, init keeps it. Per RbmApi.Config, 0 means a non-branded build.
            RbmApi.config.stationGroupId = 0;
        }
    }

    /** A build of the station group whose content needs an account. */
    public static class RegistrationApp extends ConfiguredApp {
        @Override
        void beforeStart(SharedPreferences.Editor settings) throws IOException {
            super.beforeStart(settings);
            RbmApi.config.stationGroupId = 587;
        }
    }

    /** The user asked for the account's deletion; the server doesn't know the account any more. */
    public static class DeletedApp extends ConfiguredApp {
        /**
         * These are not final so that DeletionProcessingApp's initializer block, which runs after
         * these initializers and before onCreate, can replace them.
         */
        String login = "gone@example.com";
        String password = "x";

        @Override
        void beforeStart(SharedPreferences.Editor settings) throws IOException {
            super.beforeStart(settings);
            // commit() writes synchronously, so the values are stored before super.onCreate runs.
            settings.putString("userLogin", login).putString("userPassword", password)
                    .putBoolean("accountDeletionRequested", true).commit();
        }
    }

    /** The user asked for the account's deletion; the server still knows the account. */
    public static class DeletionProcessingApp extends DeletedApp {
        {
            // These replace DeletedApp's credentials with ones the server still knows.
            login = "listener@example.com";
            password = "secret";
        }
    }

    @Before
    public void setUp() throws Exception {
        app = App.ctx();
        shadowOf((android.app.KeyguardManager) app.getSystemService(android.content.Context.KEYGUARD_SERVICE)).setKeyguardLocked(true);
    }

    @After
    public void tearDown() throws Exception {
        // OfflineApp starts no stub unless its test creates one, so the field may be null here.
        if (stub != null) {
            stub.close();
            stub = null;
        }
        // InitialActivity installs the user's credentials into the shared HTTP client
        Httpx.uninstallBasicAuthenticator();
    }

    /** The next activity that a starts, within ms. */
    Intent next(Activity a, long ms) throws Exception {
        // Polls the main looper until a start is queued or ms elapse. getNextStartedActivity then
        // consumes that start, so a second call waits for a later one, and a timeout returns null.
        MainLooper.idleUntil(ms, () -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void mainWithExtras() throws Exception {
        ActivityController<InitialActivity> c = Robolectric.buildActivity(InitialActivity.class,
                new Intent(app, InitialActivity.class).putExtra("source", "notification")).setup();
        Intent i = next(c.get(), 8000);
        assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
        // The launching intent's extras are expected to reach MainActivity inside the
        // EXTRA_STARTER_DATA bundle.
        assertEquals("notification", i.getBundleExtra(MainActivity.EXTRA_STARTER_DATA).getString("source"));
        assertTrue(c.get().isFinishing());
        // Each test gets a fresh app, so this single start is counted once.
        assertEquals(1, App.getSettings().getStartsCount());
    }

    @Test
    @Config(application = OfflineApp.class)
    public void noNetworkRetry() throws Exception {
        ActivityController<InitialActivity> c = Robolectric.buildActivity(InitialActivity.class).setup();
        // Waits up to 3 s for the no-network dialog, because OfflineApp has no server.
        MainLooper.idleUntil(3000, () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(d);
        assertEquals(app.getString(R.string.no_network_title), shadowOf(d).getTitle().toString());
        // The stub is started only now, after the failure and before the retry, so the second
        // attempt reaches the server.
        stub = new RbmStub(8642);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent i = next(c.get(), 8000);
        assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
    }

    @Test
    @Config(application = NonBrandedApp.class)
    public void nonBranded() throws Exception {
        ActivityController<InitialActivity> c = Robolectric.buildActivity(InitialActivity.class).setup();
        View select = c.get().findViewById(R.id.selectStation);
        // A non-branded build offers station selection instead of going on by itself.
        MainLooper.idleUntil(2000, () -> select.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, select.getVisibility());
        select.performClick();
        Intent pick = next(c.get(), 2000);
        assertEquals(AddStationActivity.class.getName(), pick.getComponent().getClassName());
        ActivityController<AddStationActivity> a = Robolectric.buildActivity(AddStationActivity.class, pick).setup();
        MainLooper.idleUntil(2000, () -> a.get().findViewById(R.id.station) != null);
        View row = a.get().findViewById(R.id.station);
        assertNotNull(row);
        // Picking a station row is expected to finish AddStationActivity with RESULT_OK.
        row.performClick();
        assertTrue(a.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a.get()).getResultCode());
        // The result is delivered between stop and restart, as happens when returning from another
        // activity.
        c.pause().stop();
        shadowOf(c.get()).receiveResult(pick, Activity.RESULT_OK, null);
        c.restart().resume();
        Intent i = next(c.get(), 8000);
        assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
    }

    @Test
    @Config(application = RegistrationApp.class)
    public void registration() throws Exception {
        ActivityController<InitialActivity> c = Robolectric.buildActivity(InitialActivity.class).setup();
        // A group whose content needs an account is expected to open RegistrationActivity first.
        Intent reg = next(c.get(), 5000);
        assertEquals(RegistrationActivity.class.getName(), reg.getComponent().getClassName());
        c.pause().stop();
        // Credentials are saved before the OK result is delivered, so the launcher's next check
        // can find an account.
        App.getSettings().setUserCredentials("listener@example.com", "secret");
        shadowOf(c.get()).receiveResult(reg, Activity.RESULT_OK, null);
        c.restart().resume();
        Intent i = next(c.get(), 8000);
        assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
    }

    @Test
    @Config(application = RegistrationApp.class)
    public void registrationCanceled() throws Exception {
        ActivityController<InitialActivity> c = Robolectric.buildActivity(InitialActivity.class).setup();
        Intent reg = next(c.get(), 5000);
        c.pause().stop();
        // A canceled registration finishes the launcher without starting anything else.
        shadowOf(c.get()).receiveResult(reg, Activity.RESULT_CANCELED, null);
        assertTrue(c.get().isFinishing());
    }

    @Test
    @Config(application = DeletedApp.class)
    public void deletionDone() throws Exception {
        assertEquals(app.getString(R.string.account_deletion_account_was_deleted), startDialog());
    }

    @Test
    @Config(application = DeletionProcessingApp.class)
    public void deletionInProgress() throws Exception {
        assertEquals(app.getString(R.string.account_deletion_still_processing), startDialog());
    }

    /** The message of the dialog that the start shows. */
    String startDialog() throws Exception {
        // The controller is not kept, because only the dialog the start shows matters.
        Robolectric.buildActivity(InitialActivity.class).setup();
        MainLooper.idleUntil(3000, () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }
}
