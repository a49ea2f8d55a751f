package com.calravel.pma.feature.main.presenter;

import androidx.lifecycle.SavedStateHandle;

import dagger.hilt.android.scopes.ViewModelScoped;

import javax.inject.Inject;

@ViewModelScoped
public class ArgumentsProvider<T> {
    @Inject
    public ArgumentsProvider(SavedStateHandle savedStateHandle) {
    }
}
