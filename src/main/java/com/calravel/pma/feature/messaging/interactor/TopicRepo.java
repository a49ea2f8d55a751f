/*
 * The repository interface that TopicInteractor takes for its topics.
 */
package com.calravel.pma.feature.messaging.interactor;

public interface TopicRepo {
}
