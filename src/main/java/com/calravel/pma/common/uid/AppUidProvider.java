package com.calravel.pma.common.uid;

import android.content.Context;

public class AppUidProvider {
    public AppUidProvider(Context context) {
    }
}
