/*
 * Injectable with no dependencies, so Dagger constructs it directly.
 */
package com.calravel.pma.feature.main.interactor;

import javax.inject.Inject;

public class CheckNotificationStatusUseCase {
    @Inject
    public CheckNotificationStatusUseCase() {
    }
}
