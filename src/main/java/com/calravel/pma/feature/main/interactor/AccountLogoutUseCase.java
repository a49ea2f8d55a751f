package com.calravel.pma.feature.main.interactor;

import com.calravel.model.Model;

import javax.inject.Inject;

public class AccountLogoutUseCase {
    @Inject
    public AccountLogoutUseCase(Model model) {
    }
}
