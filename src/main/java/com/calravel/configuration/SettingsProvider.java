package com.calravel.configuration;

import android.content.Context;

import com.calravel.commons.android.app.SimplePreferences;

/** The app's settings, kept in its shared preferences. */
public class SettingsProvider extends SimplePreferences {
    private static final String FIRST_START = "firstStart";

    public final PrefString tutorialShownForAppVersion = prefString("tutorialShownForAppVersion", null);

    public SettingsProvider(Context context) {
        super(context, "settings");
    }

    public boolean isFirstStart() {
        return getPrefs().getBoolean(FIRST_START, true);
    }

    public void setFirstStart(boolean firstStart) {
        getPrefs().edit().putBoolean(FIRST_START, firstStart).apply();
    }

    // The user's RBM account (registration and login).

    public String getUserLogin() {
        return getPrefs().getString("userLogin", "");
    }

    public String getUserPassword() {
        return getPrefs().getString("userPassword", "");
    }

    public void setUserCredentials(String login, String password) {
        getPrefs().edit().putString("userLogin", login).putString("userPassword", password).apply();
    }

    // Account deletion (account settings).

    /** @return the id of the station the user chose as primary, 0 if none */
    public int getPrimaryStationId() {
        return getPrefs().getInt("primaryStationId", 0);
    }

    public void setAccountDeletionRequested(boolean requested) {
        getPrefs().edit().putBoolean("accountDeletionRequested", requested).apply();
    }
}
