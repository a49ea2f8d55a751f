package com.calravel.pma.feature.main.interactor;

import android.content.Context;

import com.calravel.rbm.data.Segment;

import dagger.hilt.android.qualifiers.ApplicationContext;

import javax.inject.Inject;

public class IsSegmentShareMenuAvailable {
    @Inject
    public IsSegmentShareMenuAvailable(@ApplicationContext Context context) {
    }

    /** @return whether the segment has a web page to share */
    public boolean invoke(Segment segment) {
        return segment.getUrl() != null;
    }
}
