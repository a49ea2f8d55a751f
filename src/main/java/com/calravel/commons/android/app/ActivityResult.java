package com.calravel.commons.android.app;

import android.content.Intent;

import androidx.annotation.Nullable;

/** Result of an activity started for result: its result code and data. */
public final class ActivityResult {

    public final int resultCode;
    @Nullable
    public final Intent data;

    public ActivityResult(int resultCode, @Nullable Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }
}
