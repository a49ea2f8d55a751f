package com.calravel.configuration;

import android.content.Context;

import com.calravel.commons.android.app.SimplePreferences;
import com.calravel.commons.lang.LangUtils;

/** The app's settings, kept in its shared preferences. */
public class SettingsProvider extends SimplePreferences {
    private static final String FIRST_START = "firstStart";

    public final PrefString tutorialShownForAppVersion = prefString("tutorialShownForAppVersion", null);

    public SettingsProvider(Context context) {
        // "settings" is the preferences file's name, and renaming it loses every stored value.
        super(context, "settings");
    }

    public boolean isFirstStart() {
        // A missing key reads as true, so a fresh install is a first start until
        // setFirstStart(false) is called.
        return getPrefs().getBoolean(FIRST_START, true);
    }

    public void setFirstStart(boolean firstStart) {
        getPrefs().edit().putBoolean(FIRST_START, firstStart).apply();
    }

    // The user's RBM account, the primary station of a non-branded build, the count of starts.

    public String getUserLogin() {
        // This is empty, never null, when nothing has been stored.
        return getPrefs().getString("userLogin", "");
    }

    public String getUserPassword() {
        return getPrefs().getString("userPassword", "");
    }

    public void setUserCredentials(String login, String password) {
        // Both keys are written in one edit, so they are saved together.
        getPrefs().edit().putString("userLogin", login).putString("userPassword", password).apply();
    }

    public CredentialsProvider getCredentialsProvider() {
        // The credentials are read again on every call, so the check follows later calls to
        // setUserCredentials. They pass only if both are non-empty.
        return () -> LangUtils.isNotEmpty(getUserLogin()) && LangUtils.isNotEmpty(getUserPassword());
    }

    /** @return the id of the station the user chose as primary, 0 if none */
    public int getPrimaryStationId() {
        return getPrefs().getInt("primaryStationId", 0);
    }

    public void setPrimaryStationId(int stationId) {
        getPrefs().edit().putInt("primaryStationId", stationId).apply();
    }

    /** @return whether the user asked to delete the account, which the server may still be processing */
    public boolean isAccountDeletionRequested() {
        return getPrefs().getBoolean("accountDeletionRequested", false);
    }

    public void setAccountDeletionRequested(boolean requested) {
        getPrefs().edit().putBoolean("accountDeletionRequested", requested).apply();
    }

    public int getStartsCount() {
        return getPrefs().getInt("startsCount", 0);
    }

    public void increaseStartsCount() {
        // apply() updates the in-memory value at once, so getStartsCount() sees the new count
        // right away, while the disk write happens in the background.
        getPrefs().edit().putInt("startsCount", getStartsCount() + 1).apply();
    }

    public interface CredentialsProvider {
        boolean isValidCredentials();
    }
}
