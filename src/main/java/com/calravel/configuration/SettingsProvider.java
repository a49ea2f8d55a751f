package com.calravel.configuration;

import android.content.Context;
import android.content.SharedPreferences;

import com.calravel.commons.lang.LangUtils;

public class SettingsProvider {
    private final SharedPreferences prefs;

    public SettingsProvider(Context context) {
        prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    // The start: the user's RBM account, the primary station of a non-branded build, the count of starts.

    public String getUserLogin() {
        return prefs.getString("userLogin", "");
    }

    public String getUserPassword() {
        return prefs.getString("userPassword", "");
    }

    public void setUserCredentials(String login, String password) {
        prefs.edit().putString("userLogin", login).putString("userPassword", password).apply();
    }

    public CredentialsProvider getCredentialsProvider() {
        return () -> LangUtils.isNotEmpty(getUserLogin()) && LangUtils.isNotEmpty(getUserPassword());
    }

    /** @return the id of the station the user chose as primary, 0 if none */
    public int getPrimaryStationId() {
        return prefs.getInt("primaryStationId", 0);
    }

    public void setPrimaryStationId(int stationId) {
        prefs.edit().putInt("primaryStationId", stationId).apply();
    }

    /** @return whether the user asked to delete the account, which the server may still be processing */
    public boolean isAccountDeletionRequested() {
        return prefs.getBoolean("accountDeletionRequested", false);
    }

    public void setAccountDeletionRequested(boolean requested) {
        prefs.edit().putBoolean("accountDeletionRequested", requested).apply();
    }

    public int getStartsCount() {
        return prefs.getInt("startsCount", 0);
    }

    public void increaseStartsCount() {
        prefs.edit().putInt("startsCount", getStartsCount() + 1).apply();
    }

    public interface CredentialsProvider {
        boolean isValidCredentials();
    }
}
