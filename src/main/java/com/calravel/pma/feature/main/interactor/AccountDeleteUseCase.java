package com.calravel.pma.feature.main.interactor;

import com.calravel.pma.feature.main.enitity.AccountDeletionManager;

import javax.inject.Inject;

public class AccountDeleteUseCase {
    @Inject
    public AccountDeleteUseCase(AccountDeletionManager accountDeletionManager) {
    }
}
