package com.calravel.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.calravel.App;
import com.calravel.R;

import com.calravel.activity.AddStationActivity;
import com.calravel.commons.connection.http.Httpx;
import com.calravel.activity.InitialActivity;
import com.calravel.configuration.SettingsProvider;
import com.calravel.model.Model;
import com.calravel.pma.StationService;
import com.calravel.pma.common.imageloader.ImageLoaderStartupHook;
import com.calravel.pma.feature.main.gateway.AccountDeletionManagerImpl;
import com.calravel.pma.feature.main.interactor.AccountCheckDeletionStillProcessingUseCase;
import com.calravel.pma.feature.main.interactor.OnApplicationLaunchHook;
import com.calravel.pma.feature.main.view.MainActivity;
import com.calravel.pma.feature.registration.entity.RegistrationModelImpl;
import com.calravel.pma.feature.registration.view.RegistrationActivity;
import com.calravel.pra.initialization.Initialization;
import com.calravel.rbm.RbmApi;
import com.calravel.rbm.api.RbmWebApi;
import com.calravel.testing.RbmStub;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InitialActivityTest {
    RbmStub stub;
    App app;

    @Before
    public void setUp() throws Exception {
        stub = new RbmStub(0);
        RbmApi.config.baseUrl = stub.baseUrl();
        RbmApi.config.stationGroupId = 586;
        app = App.ctx();
        new ImageLoaderStartupHook().onStartup(app);
        shadowOf((android.app.KeyguardManager) app.getSystemService(android.content.Context.KEYGUARD_SERVICE)).setKeyguardLocked(true);
    }

    @After
    public void tearDown() throws Exception {
        stub.close();
        // InitialActivity installs the user's credentials into the shared HTTP client
        Httpx.uninstallBasicAuthenticator();
    }

    /** Replaces App's injected services with ones reading the stub server (App's fields are package-private). */
    void wire() throws Exception {
        SettingsProvider settings = new SettingsProvider(app);
        RbmApi rbmApi = new RbmApi();
        RegistrationModelImpl reg = new RegistrationModelImpl(rbmApi, settings);
        RbmWebApi web = new RbmWebApi(app, reg);
        StationService stationService = new StationService(app, web, settings);
        set("settingsProvider", settings);
        set("stationService", stationService);
        set("mModel", new Model(app, stationService, web, rbmApi, reg, null, null, settings));
        set("initialization", new Initialization(stationService, new OnApplicationLaunchHook(
                new AccountCheckDeletionStillProcessingUseCase(new AccountDeletionManagerImpl(null, null, settings, rbmApi, app)))));
    }

    void set(String field, Object value) throws Exception {
        java.lang.reflect.Field f = App.class.getDeclaredField(field);
        f.setAccessible(true);
        f.set(app, value);
    }

    Intent next(Activity a, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent i = shadowOf(a).getNextStartedActivity();
            if (i != null) return i;
            Thread.sleep(20);
        }
        return null;
    }

    void idle(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    @Test
    public void mainWithExtras() throws Exception {
        wire();
        ActivityController<InitialActivity> c = Robolectric.buildActivity(InitialActivity.class,
                new Intent(app, InitialActivity.class).putExtra("source", "notification")).setup();
        Intent i = next(c.get(), 8000);
        assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("notification", i.getBundleExtra(MainActivity.EXTRA_STARTER_DATA).getString("source"));
        assertTrue(c.get().isFinishing());
        assertEquals(1, App.getSettings().getStartsCount());
    }

    @Test
    public void noNetworkRetry() throws Exception {
        stub.close();
        wire();
        ActivityController<InitialActivity> c = Robolectric.buildActivity(InitialActivity.class).setup();
        idle(3000);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(d);
        System.out.println("DIALOG " + shadowOf(d).getTitle() + " / " + shadowOf(d).getMessage());
        stub = new RbmStub(stub.port);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent i = next(c.get(), 8000);
        assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nonBranded() throws Exception {
        RbmApi.config.stationGroupId = 0;
        wire();
        ActivityController<InitialActivity> c = Robolectric.buildActivity(InitialActivity.class).setup();
        idle(2000);
        View select = c.get().findViewById(R.id.selectStation);
        assertEquals(View.VISIBLE, select.getVisibility());
        select.performClick();
        Intent pick = next(c.get(), 2000);
        assertEquals(AddStationActivity.class.getName(), pick.getComponent().getClassName());
        ActivityController<AddStationActivity> a = Robolectric.buildActivity(AddStationActivity.class, pick).setup();
        idle(2000);
        View row = a.get().findViewById(R.id.station);
        assertNotNull(row);
        row.performClick();
        assertTrue(a.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a.get()).getResultCode());
        c.pause().stop();
        shadowOf(c.get()).receiveResult(pick, Activity.RESULT_OK, null);
        c.restart().resume();
        Intent i = next(c.get(), 8000);
        assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
    }

    @Test
    public void registration() throws Exception {
        RbmApi.config.stationGroupId = 587;
        wire();
        ActivityController<InitialActivity> c = Robolectric.buildActivity(InitialActivity.class).setup();
        Intent reg = next(c.get(), 5000);
        assertEquals(RegistrationActivity.class.getName(), reg.getComponent().getClassName());
        c.pause().stop();
        App.getSettings().setUserCredentials("listener@example.com", "secret");
        shadowOf(c.get()).receiveResult(reg, Activity.RESULT_OK, null);
        c.restart().resume();
        Intent i = next(c.get(), 8000);
        assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
    }

    @Test
    public void registrationCanceled() throws Exception {
        RbmApi.config.stationGroupId = 587;
        wire();
        ActivityController<InitialActivity> c = Robolectric.buildActivity(InitialActivity.class).setup();
        Intent reg = next(c.get(), 5000);
        c.pause().stop();
        shadowOf(c.get()).receiveResult(reg, Activity.RESULT_CANCELED, null);
        assertTrue(c.get().isFinishing());
    }

    @Test
    public void deletion() throws Exception {
        wire();
        App.getSettings().setUserCredentials("gone@example.com", "x");
        App.getSettings().setAccountDeletionRequested(true);
        ActivityController<InitialActivity> c = Robolectric.buildActivity(InitialActivity.class).setup();
        idle(3000);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("DIALOG " + shadowOf(d).getMessage());
        assertEquals(app.getString(R.string.account_deletion_account_was_deleted), shadowOf(d).getMessage().toString());
    }
}
