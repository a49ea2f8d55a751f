/*
 * A behaviour subject carries the start state to the screen, and the screen writes its answers
 * into the same subject. The constructor subscribes to that subject, so RETRY and RESTART_BRANDED
 * run load again. load either asks for a station, or loads the stations and then runs the launch
 * hook, whose deletion state picks the next state. A failure marks the next successful load as a
 * reconnection.
 */
package com.calravel.pra.initialization;

import com.calravel.pma.StationService;
import com.calravel.pma.feature.main.enitity.AccountDeletionManager.DeletionState;
import com.calravel.pma.feature.main.interactor.OnApplicationLaunchHook;

import io.reactivex.rxjava3.subjects.BehaviorSubject;
import io.reactivex.rxjava3.subjects.Subject;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The app's start: loads the station configuration and reports through {@link #getState()} what the start screen
 * must ask or show, then completes when the app can go on. The screen answers with {@link State#RETRY},
 * {@link State#RESTART_BRANDED} (a primary station was chosen) or by completing the state (the user registered).
 */
@Singleton
public class Initialization {
    /**
     * Serialized because the load callbacks and the screen may emit from different threads. Being
     * a behaviour subject, it replays the latest state to a screen that subscribes late.
     */
    private final Subject<State> state = BehaviorSubject.<State>create().toSerialized();
    private final StationService stationService;
    private final OnApplicationLaunchHook onApplicationLaunchHook;
    /**
     * Set by a failure, so the next successful load first announces CONNECTION_ESTABLISHED;
     * volatile because it is written and read on the callbacks' threads.
     */
    private volatile boolean reconnecting;

    @Inject
    public Initialization(StationService stationService, OnApplicationLaunchHook onApplicationLaunchHook) {
        this.stationService = stationService;
        this.onApplicationLaunchHook = onApplicationLaunchHook;
        // Subscribed before the first load, so the screen's RETRY and RESTART_BRANDED restart
        // loading; errors are ignored.
        state.subscribe(s -> {
            if (s == State.RETRY || s == State.RESTART_BRANDED) {
                load();
            }
        }, e -> { });
        // Loading starts as soon as the singleton is built.
        load();
    }

    public Subject<State> getState() {
        return state;
    }

    private void load() {
        // A non-branded app with no primary station stops here and waits for the screen to send
        // RESTART_BRANDED after the choice.
        if (stationService.isNonBranded() && !stationService.isPrimaryStationSelected()) {
            state.onNext(State.REQUESTING_STATION_SELECTION);
            return;
        }
        state.onNext(State.LOADING_STATIONS);
        // Loads the stations first and then runs the launch hook; an error in either goes to
        // onFailed.
        stationService.loadStations()
                .flatMap(stations -> onApplicationLaunchHook.onLaunch())
                .subscribe(this::onLoaded, this::onFailed);
    }

    private void onLoaded(DeletionState deletion) {
        if (reconnecting) {
            reconnecting = false;
            state.onNext(State.CONNECTION_ESTABLISHED);
        }
        // Deletion states take precedence over registration. Completing the subject ends the
        // start, and any onNext after that, including RETRY, is ignored.
        if (deletion == DeletionState.IN_PROGRESS) {
            state.onNext(State.ACCOUNT_DELETION_IN_PROGRESS);
        } else if (deletion == DeletionState.DONE) {
            state.onNext(State.ACCOUNT_DELETION_DONE);
        } else if (stationService.isRegistrationRequired()) {
            state.onNext(State.REQUESTING_REGISTRATION);
        } else {
            state.onComplete();
        }
    }

    private void onFailed(Throwable e) {
        reconnecting = true;
        // A service error emits SERVICE_ERROR_RETRY and then CONNECTION_ERROR, so the latest state
        // is CONNECTION_ERROR in both cases.
        if (e instanceof StationService.ServiceException) {
            state.onNext(State.SERVICE_ERROR_RETRY);
        }
        state.onNext(State.CONNECTION_ERROR);
    }

    /**
     * The states the screen reads, plus RETRY and RESTART_BRANDED, which this class never emits
     * itself but reacts to.
     */
    public enum State {
        LOADING_STATIONS,
        REQUESTING_STATION_SELECTION,
        RESTART_BRANDED,
        REQUESTING_REGISTRATION,
        CONNECTION_ERROR,
        SERVICE_ERROR_RETRY,
        RETRY,
        CONNECTION_ESTABLISHED,
        ACCOUNT_DELETION_IN_PROGRESS,
        ACCOUNT_DELETION_DONE
    }
}
