/*
 * A view model that Hilt builds for the message-recording screen, taking the application context
 * and the screen's saved-state handle.
 */
package com.calravel.pma.feature.messagerecording.presenter;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import dagger.hilt.android.lifecycle.HiltViewModel;
import dagger.hilt.android.qualifiers.ApplicationContext;

import javax.inject.Inject;

@HiltViewModel
public class MessageRecordingViewModel extends ViewModel {
    @Inject
    public MessageRecordingViewModel(@ApplicationContext Context context, SavedStateHandle savedStateHandle) {
    }
}
