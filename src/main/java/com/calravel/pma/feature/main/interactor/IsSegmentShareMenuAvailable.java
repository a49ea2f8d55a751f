package com.calravel.pma.feature.main.interactor;

import android.content.Context;

import dagger.hilt.android.qualifiers.ApplicationContext;

import javax.inject.Inject;

public class IsSegmentShareMenuAvailable {
    @Inject
    public IsSegmentShareMenuAvailable(@ApplicationContext Context context) {
    }
}
