package com.calravel.pma.feature.main.interactor;

import com.calravel.model.Model;

import javax.inject.Inject;

public class AccountGetCredentialsUseCase {
    @Inject
    public AccountGetCredentialsUseCase(Model model) {
    }
}
