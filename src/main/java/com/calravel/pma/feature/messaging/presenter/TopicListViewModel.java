/*
 * A Hilt view model of the topic list screen, created with the TopicInteractor that Dagger injects
 * into it.
 */
package com.calravel.pma.feature.messaging.presenter;

import androidx.lifecycle.ViewModel;

import com.calravel.pma.feature.messaging.interactor.TopicInteractor;

import dagger.hilt.android.lifecycle.HiltViewModel;

import javax.inject.Inject;

@HiltViewModel
public class TopicListViewModel extends ViewModel {
    @Inject
    public TopicListViewModel(TopicInteractor topicInteractor) {
    }
}
