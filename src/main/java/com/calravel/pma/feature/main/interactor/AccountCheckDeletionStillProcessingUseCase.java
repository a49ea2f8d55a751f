/*
 * Passes the deletion state through from AccountDeletionManager unchanged. The returned Single
 * does nothing until it is subscribed, and a requested deletion then leads to a server login
 * check.
 */
package com.calravel.pma.feature.main.interactor;

import com.calravel.pma.feature.main.enitity.AccountDeletionManager;
import com.calravel.pma.feature.main.enitity.AccountDeletionManager.DeletionState;

import io.reactivex.rxjava3.core.Single;

import javax.inject.Inject;

public class AccountCheckDeletionStillProcessingUseCase {
    private final AccountDeletionManager accountDeletionManager;

    @Inject
    public AccountCheckDeletionStillProcessingUseCase(AccountDeletionManager accountDeletionManager) {
        this.accountDeletionManager = accountDeletionManager;
    }

    public Single<DeletionState> execute() {
        return accountDeletionManager.getDeletionState();
    }
}
