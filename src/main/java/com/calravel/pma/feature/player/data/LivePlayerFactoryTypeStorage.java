/*
 * Saves the chosen type by its enum name in the private "settings" preferences file and turns the
 * name back into the enum on every read. Nothing is cached here, and apply updates the in-memory
 * preferences before writing to disk, so a read in the same process sees the last write at once.
 */
package com.calravel.pma.feature.player.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.calravel.commons.android.app.BaseApp;
import com.calravel.pma.feature.player.entity.LivePlayerFactoryType;
import com.calravel.pma.feature.player.interactor.LivePlayerFactoryTypeGateway;

import javax.inject.Inject;

/** The live player type, kept in the app's settings, where the player reads it at each live play. */
public class LivePlayerFactoryTypeStorage implements LivePlayerFactoryTypeGateway {
    /**
     * Existing saved choices live under this key, so changing it makes every user fall back to the
     * default.
     */
    private static final String KEY = "livePlayerFactoryType";

    @Inject
    public LivePlayerFactoryTypeStorage() {
    }

    private static SharedPreferences settings() {
        return BaseApp.getInstance().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    @Override
    public LivePlayerFactoryType getType() {
        // Defaults to EXO when nothing is stored. A stored name that matches no constant, for
        // example after a constant is renamed, makes valueOf throw IllegalArgumentException.
        return LivePlayerFactoryType.valueOf(settings().getString(KEY, LivePlayerFactoryType.EXO.name()));
    }

    @Override
    public void setType(LivePlayerFactoryType type) {
        settings().edit().putString(KEY, type.name()).apply();
    }
}
