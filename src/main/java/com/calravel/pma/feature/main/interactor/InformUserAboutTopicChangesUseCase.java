/*
 * Hilt can inject this class with cloud messaging and settings as constructor arguments; it
 * declares no fields or methods.
 */
package com.calravel.pma.feature.main.interactor;

import com.calravel.configuration.SettingsProvider;
import com.calravel.messaging.CloudMessaging;

import javax.inject.Inject;

public class InformUserAboutTopicChangesUseCase {
    @Inject
    public InformUserAboutTopicChangesUseCase(CloudMessaging cloudMessaging, SettingsProvider settingsProvider) {
    }
}
