/*
 * Requests account deletion with an uploaded file and a stored flag. requestDeletion uploads a
 * JSON file named after the login, then sets the flag. getDeletionState reads the flag and, when
 * it is set, asks the server whether the login still works. Both run their work on the io
 * scheduler when subscribed. The model and context arguments are not stored.
 */
package com.calravel.pma.feature.main.gateway;

import android.content.Context;

import com.calravel.configuration.SettingsProvider;
import com.calravel.model.Model;
import com.calravel.pma.feature.main.enitity.AccountDeletionManager;
import com.calravel.rbm.RbmApi;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.time.ZonedDateTime;

import javax.inject.Inject;

public class AccountDeletionManagerImpl implements AccountDeletionManager {
    private final RemoteFileStorage remoteFileStorage;
    private final SettingsProvider settingsProvider;
    private final RbmApi rbmApi;

    @Inject
    public AccountDeletionManagerImpl(Model model, RemoteFileStorage remoteFileStorage, SettingsProvider settingsProvider,
            RbmApi rbmApi, Context context) {
        this.remoteFileStorage = remoteFileStorage;
        this.settingsProvider = settingsProvider;
        this.rbmApi = rbmApi;
    }

    /** Uploads the request file (named by the user's login) and remembers that the deletion was requested. */
    @Override
    public Completable requestDeletion() {
        return Completable.fromAction(() -> {
            String login = settingsProvider.getUserLogin();
            // A login L gives the file name "L.json"; the content carries the current time, the
            // primary station id and the login.
            remoteFileStorage.upload(login + ".json", FileContentModelKt.accountDeletionRequestJson(ZonedDateTime.now(),
                    settingsProvider.getPrimaryStationId(), login));
            // The flag is set only after the upload returns; a failed upload throws, errors the
            // Completable and leaves the flag unset.
            settingsProvider.setAccountDeletionRequested(true);
        }).subscribeOn(Schedulers.io());
    }

    /** A requested deletion is still processing while the server still knows the account. */
    @Override
    public Single<DeletionState> getDeletionState() {
        return Single.fromCallable(() -> {
            // Without the flag, no server call is made.
            if (!settingsProvider.isAccountDeletionRequested()) {
                return DeletionState.NOT_REQUESTED;
            }
            // A network call made with the stored credentials; true maps to IN_PROGRESS, and false
            // maps to DONE.
            boolean known = rbmApi.checkLogin(settingsProvider.getUserLogin(), settingsProvider.getUserPassword());
            return known ? DeletionState.IN_PROGRESS : DeletionState.DONE;
        }).subscribeOn(Schedulers.io());
    }
}
