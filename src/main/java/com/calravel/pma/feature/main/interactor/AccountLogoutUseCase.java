/*
 * Logs the user out through the model's registration at once, on the calling thread.
 */
package com.calravel.pma.feature.main.interactor;

import com.calravel.model.Model;

import javax.inject.Inject;

public class AccountLogoutUseCase {
    private final Model model;

    @Inject
    public AccountLogoutUseCase(Model model) {
        this.model = model;
    }

    public void execute() {
        model.getRegistration().logout();
    }
}
