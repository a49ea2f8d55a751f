/*
 * Holds the account settings screen's state as LiveData that the view observes. The constructor
 * reads the login once to fill the e-mail and decide whether to show the logout button. Click
 * handlers raise confirmation flags, and confirm handlers carry out logout or deletion. Deletion
 * runs as an Rx Completable observed on the main thread, because LiveData.setValue must be called
 * there.
 */
package com.calravel.pma.feature.main.presenter;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.calravel.App;
import com.calravel.R;
import com.calravel.pma.feature.main.interactor.AccountDeleteUseCase;
import com.calravel.pma.feature.main.interactor.AccountGetCredentialsUseCase;
import com.calravel.pma.feature.main.interactor.AccountLogoutUseCase;

import dagger.hilt.android.lifecycle.HiltViewModel;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

import javax.inject.Inject;

/** The account settings screen: the account's e-mail, logout and account deletion, each confirmed first. */
@HiltViewModel
public class AccountSettingsViewModel extends ViewModel {
    private final AccountDeleteUseCase accountDelete;
    private final AccountLogoutUseCase accountLogout;
    /**
     * Holds the deletion subscription so that onCleared can cancel it. After that, a late result
     * sets no LiveData on a cleared ViewModel.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    private final MutableLiveData<String> email = new MutableLiveData<>();
    private final MutableLiveData<Boolean> showLogoutButton = new MutableLiveData<>();
    private final MutableLiveData<Boolean> showDeleteConfirmation = new MutableLiveData<>();
    private final MutableLiveData<Boolean> showLogoutConfirmation = new MutableLiveData<>();
    private final MutableLiveData<Boolean> showLogoutSuccessDialog = new MutableLiveData<>();
    private final MutableLiveData<Boolean> navigateExitApp = new MutableLiveData<>();

    @Inject
    public AccountSettingsViewModel(AccountDeleteUseCase accountDelete, AccountGetCredentialsUseCase accountGetCredentials,
            AccountLogoutUseCase accountLogout) {
        this.accountDelete = accountDelete;
        this.accountLogout = accountLogout;
        // The login is empty when logged out: "" gives showLogoutButton false, and any non-empty
        // e-mail gives true.
        String login = accountGetCredentials.execute();
        email.setValue(login);
        showLogoutButton.setValue(!login.isEmpty());
    }

    public LiveData<String> getEmail() {
        return email;
    }

    public LiveData<Boolean> getShowLogoutButton() {
        return showLogoutButton;
    }

    public LiveData<Boolean> getShowDeleteConfirmation() {
        return showDeleteConfirmation;
    }

    public LiveData<Boolean> getShowLogoutConfirmation() {
        return showLogoutConfirmation;
    }

    public LiveData<Boolean> getShowLogoutSuccessDialog() {
        return showLogoutSuccessDialog;
    }

    public LiveData<Boolean> getNavigateExitApp() {
        return navigateExitApp;
    }

    public void onUserClickAccountDeleteButton() {
        showDeleteConfirmation.setValue(true);
    }

    /**
     * Sends the deletion request; the app then exits, and its next start reports how the deletion goes. A request that
     * can't be sent says so, and the screen stays for another try.
     */
    public void onUserConfirmAccountDeletion() {
        // Both callbacks run on the main thread after observeOn. On error, navigateExitApp stays
        // unset, so another confirmation is possible.
        disposables.add(accountDelete.execute()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> navigateExitApp.setValue(true), e -> App.toast(R.string.account_deletion_failed)));
    }

    public void onUserClickLogoutButton() {
        showLogoutConfirmation.setValue(true);
    }

    public void onUserConfirmAccountLogout() {
        // Logout runs synchronously. The e-mail is then cleared and the button hidden to match the
        // logged-out state, so the screen agrees with the constructor's empty-login case before
        // the success dialog opens.
        accountLogout.execute();
        email.setValue("");
        showLogoutButton.setValue(false);
        showLogoutSuccessDialog.setValue(true);
    }

    /**
     * Uses the same exit signal as a successful deletion, so the view handles both exits with one
     * observer.
     */
    public void onUserClickExit() {
        navigateExitApp.setValue(true);
    }

    @Override
    protected void onCleared() {
        // Cancels a deletion still in flight; its success or error callback then never runs.
        disposables.dispose();
    }
}
