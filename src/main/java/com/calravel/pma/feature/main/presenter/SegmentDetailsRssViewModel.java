package com.calravel.pma.feature.main.presenter;

import androidx.lifecycle.ViewModel;

import dagger.hilt.android.lifecycle.HiltViewModel;

import javax.inject.Inject;

@HiltViewModel
public class SegmentDetailsRssViewModel extends ViewModel {
    @Inject
    public SegmentDetailsRssViewModel() {
    }
}
