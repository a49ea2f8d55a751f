package com.calravel.component;

import android.content.Context;

public class UnderwritingManager {
    public UnderwritingManager(Context context) {
    }
}
