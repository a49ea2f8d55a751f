package com.calravel.pma.feature.registration.interactor;

import com.calravel.commons.func.trycatch.Try;
import com.calravel.pma.feature.registration.entity.FormConfig;
import com.calravel.pma.feature.registration.entity.FormData;

/** Registration and login of the user's RBM account. */
public interface Interactor {
    /** @return null when the stored credentials are accepted, else the form to ask the user for an account */
    Try<FormConfig> checkLogin();

    /** Registers the user of the form, or logs them in if the account exists, and stores the credentials. */
    Try<Void> register(FormData data);

    /** Registers this installation without personal data (the user skipped the form). */
    Try<Void> register();
}
