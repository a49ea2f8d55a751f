package com.calravel.pma.common.uid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** The id of this installation of the app: made once, then kept in the app's preferences. */
public class AppUidProvider {
    private final SharedPreferences prefs;

    public AppUidProvider(Context context) {
        prefs = context.getSharedPreferences("app_uid", Context.MODE_PRIVATE);
    }

    public synchronized String getUid() {
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            prefs.edit().putString("uid", uid).apply();
        }
        return uid;
    }
}
