package com.calravel.pma.feature.main.presenter;

import androidx.lifecycle.ViewModel;

import com.calravel.pma.feature.main.interactor.AccountDeleteUseCase;
import com.calravel.pma.feature.main.interactor.AccountGetCredentialsUseCase;
import com.calravel.pma.feature.main.interactor.AccountLogoutUseCase;

import dagger.hilt.android.lifecycle.HiltViewModel;

import javax.inject.Inject;

@HiltViewModel
public class AccountSettingsViewModel extends ViewModel {
    @Inject
    public AccountSettingsViewModel(AccountDeleteUseCase accountDelete, AccountGetCredentialsUseCase accountGetCredentials,
            AccountLogoutUseCase accountLogout) {
    }
}
