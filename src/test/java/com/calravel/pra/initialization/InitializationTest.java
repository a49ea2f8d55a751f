/*
 * Runs Initialization against an RbmStub server and watches the states it publishes. The tests
 * cover a loaded station group, a connection error and its retry, an unknown group, a non-branded
 * app that asks for a station, a station that needs an account, and a pending account deletion.
 * Each test sets RbmApi's shared static config and the settings before start(), because start()
 * builds every object from them. The state stream is observed with a TestObserver, and the test's
 * own replies, RETRY and RESTART_BRANDED, go back into that same stream through onNext.
 */
package com.calravel.pra.initialization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.calravel.configuration.SettingsProvider;
import com.calravel.pma.StationService;
import com.calravel.pma.feature.main.gateway.AccountDeletionManagerImpl;
import com.calravel.pma.feature.main.interactor.AccountCheckDeletionStillProcessingUseCase;
import com.calravel.pma.feature.main.interactor.OnApplicationLaunchHook;
import com.calravel.pma.feature.registration.entity.RegistrationModelImpl;
import com.calravel.pra.initialization.Initialization.State;
import com.calravel.rbm.RbmApi;
import com.calravel.rbm.api.RbmWebApi;
import com.calravel.testing.RbmStub;
import com.calravel.testing.MainLooper;

import io.reactivex.rxjava3.observers.TestObserver;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InitializationTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * One SettingsProvider per test instance, handed to the web API, the station service and the
     * deletion manager, so a value a test sets here reaches all of them.
     */
    private final SettingsProvider settings = new SettingsProvider(context);
    private RbmStub stub;
    private StationService stations;
    private Initialization initialization;

    @Before
    public void startStub() throws Exception {
        // Port 0 asks for any free port; the retry test later reads the port back from stub.port
        // to open a new stub in the same place.
        stub = new RbmStub(0);
        // RbmApi.config is static, so it is set again before every test; tests that need another
        // group overwrite the id before calling start().
        RbmApi.config.baseUrl = stub.baseUrl();
        RbmApi.config.stationGroupId = 586;
    }

    @After
    public void stopStub() throws Exception {
        stub.close();
    }

    /**
     * Builds the whole chain anew on each call, so it sees the config and settings as the test
     * left them, and subscribes at once.
     */
    private TestObserver<State> start() {
        RbmApi rbmApi = new RbmApi();
        RbmWebApi web = new RbmWebApi(context, new RegistrationModelImpl(rbmApi, settings));
        stations = new StationService(context, web, settings);
        OnApplicationLaunchHook hook = new OnApplicationLaunchHook(new AccountCheckDeletionStillProcessingUseCase(
                new AccountDeletionManagerImpl(null, null, settings, rbmApi, context)));
        initialization = new Initialization(stations, hook);
        return initialization.getState().test();
    }

    /**
     * Waits for a first state, then runs the main looper until the wanted state is among all seen,
     * since states can come from main-thread work; the assert lists every state seen if it never
     * came.
     */
    private static void await(TestObserver<State> states, State state) throws InterruptedException {
        states.awaitCount(1);
        MainLooper.idleUntil(() -> states.values().contains(state));
        assertTrue(states.values() + " has no " + state, states.values().contains(state));
    }

    private static void awaitComplete(TestObserver<State> states) {
        // Fails unless the stream completes, without error, within ten seconds.
        states.awaitDone(10, TimeUnit.SECONDS).assertComplete();
    }

    @Test
    public void loadsTheStationGroupAndCompletes() {
        awaitComplete(start());
        assertEquals(3, stations.getStations().size());
        assertEquals("WVTF", stations.getPrimaryStation().getCallsign());
    }

    @Test
    public void reportsConnectionErrorAndRetries() throws Exception {
        // With the stub closed before start, the first connection fails; a new stub on the same
        // port then lets the retry get through.
        stub.close();
        TestObserver<State> states = start();
        await(states, State.CONNECTION_ERROR);
        stub = new RbmStub(stub.port);
        // Publishing RETRY answers the error, after which the connection must be reported as
        // established and the start must complete.
        initialization.getState().onNext(State.RETRY);
        await(states, State.CONNECTION_ESTABLISHED);
        awaitComplete(states);
    }

    @Test
    public void reportsServiceErrorOfAnUnknownGroup() throws Exception {
        // Group 999 is one the stub doesn't know, so both CONNECTION_ERROR and SERVICE_ERROR_RETRY
        // must show among the states.
        RbmApi.config.stationGroupId = 999;
        TestObserver<State> states = start();
        await(states, State.CONNECTION_ERROR);
        assertTrue(states.values().contains(State.SERVICE_ERROR_RETRY));
    }

    @Test
    public void nonBrandedAsksForThePrimaryStationThenLoadsItsGroup() throws Exception {
        // Group id 0 makes the app non-branded, so it asks for a station; choosing 586 in settings
        // and publishing RESTART_BRANDED starts over with that station's group.
        RbmApi.config.stationGroupId = 0;
        TestObserver<State> states = start();
        await(states, State.REQUESTING_STATION_SELECTION);
        settings.setPrimaryStationId(586);
        initialization.getState().onNext(State.RESTART_BRANDED);
        awaitComplete(states);
        assertEquals(586, stations.getPrimaryStation().getId());
    }

    @Test
    public void asksForRegistrationWhenThePrimaryStationNeedsAnAccount() throws Exception {
        // Group 587's primary station needs an account, so the start stops at
        // REQUESTING_REGISTRATION and never completes.
        RbmApi.config.stationGroupId = 587;
        TestObserver<State> states = start();
        await(states, State.REQUESTING_REGISTRATION);
        states.assertNotComplete();
    }

    @Test
    public void reportsAccountDeletionStillProcessing() throws Exception {
        // The two deletion tests differ only in the email, so the stub's answer for that account
        // decides between still processing and done.
        settings.setUserCredentials("listener@example.com", "secret");
        settings.setAccountDeletionRequested(true);
        await(start(), State.ACCOUNT_DELETION_IN_PROGRESS);
    }

    @Test
    public void reportsAccountDeletionDone() throws Exception {
        settings.setUserCredentials("gone@example.com", "secret");
        settings.setAccountDeletionRequested(true);
        await(start(), State.ACCOUNT_DELETION_DONE);
    }
}
