/*
 * Topic logic that Dagger builds from the cloud messaging client and a TopicRepo.
 */
package com.calravel.pma.feature.messaging.interactor;

import com.calravel.messaging.CloudMessaging;

import javax.inject.Inject;

public class TopicInteractor {
    @Inject
    public TopicInteractor(CloudMessaging cloudMessaging, TopicRepo topicRepo) {
    }
}
