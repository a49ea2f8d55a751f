package com.calravel.pma.feature.main.interactor;

import com.calravel.model.Model;

import javax.inject.Inject;

public class AccountGetCredentialsUseCase {
    private final Model model;

    @Inject
    public AccountGetCredentialsUseCase(Model model) {
        this.model = model;
    }

    /** @return the login of the user's account (the e-mail they registered with), empty when logged out */
    public String execute() {
        return model.getRegistration().getLogin();
    }
}
