/*
 * Returns the manager's deletion request as a Completable; nothing is uploaded until a caller
 * subscribes, and a failed upload reaches the caller as an error.
 */
package com.calravel.pma.feature.main.interactor;

import com.calravel.pma.feature.main.enitity.AccountDeletionManager;

import io.reactivex.rxjava3.core.Completable;

import javax.inject.Inject;

public class AccountDeleteUseCase {
    private final AccountDeletionManager accountDeletionManager;

    @Inject
    public AccountDeleteUseCase(AccountDeletionManager accountDeletionManager) {
        this.accountDeletionManager = accountDeletionManager;
    }

    public Completable execute() {
        return accountDeletionManager.requestDeletion();
    }
}
