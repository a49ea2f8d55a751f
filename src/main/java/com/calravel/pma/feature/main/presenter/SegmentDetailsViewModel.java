package com.calravel.pma.feature.main.presenter;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.calravel.pma.feature.main.interactor.IsSegmentShareMenuAvailable;

import dagger.hilt.android.lifecycle.HiltViewModel;
import dagger.hilt.android.qualifiers.ApplicationContext;

import javax.inject.Inject;

@HiltViewModel
public class SegmentDetailsViewModel extends ViewModel {
    @Inject
    public SegmentDetailsViewModel(@ApplicationContext Context context, ArgumentsProvider<Arguments> arguments,
            IsSegmentShareMenuAvailable isSegmentShareMenuAvailable) {
    }

    public static class Arguments {
    }
}
