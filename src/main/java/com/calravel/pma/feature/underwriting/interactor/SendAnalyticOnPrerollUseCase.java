/*
 * Injectable singleton with no dependencies or behaviour, so every injection gets the same empty
 * instance.
 */
package com.calravel.pma.feature.underwriting.interactor;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SendAnalyticOnPrerollUseCase {
    @Inject
    public SendAnalyticOnPrerollUseCase() {
    }
}
