/*
 * Stores a station's favorite programs as one JSON list in the "favorites" preferences, under a
 * key made from the station id. Every read parses the whole list again and every toggle rewrites
 * it whole, so no copy is kept between calls. Programs are matched by id, not by object identity.
 */
package com.calravel.pma.feature.favorites.entity;

import android.content.Context;
import android.content.SharedPreferences;

import com.calravel.rbm.data.Program;
import com.calravel.rbm.data.Station;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/** A station's favorite programs, kept in the app's preferences. */
public class FavoriteManager {
    /** Keeps the programs without their segments. */
    private static final Gson GSON = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            // Only Program's segments field is left out; every other field of the program is
            // written.
            return f.getDeclaringClass() == Program.class && f.getName().equals("segments");
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    }).create();
    private final SharedPreferences preferences;
    private final Station station;

    public FavoriteManager(Context context, Station station) {
        this.preferences = context.getSharedPreferences("favorites", Context.MODE_PRIVATE);
        this.station = station;
    }

    /** @return the favorites in the order they were chosen */
    public List<FavoriteItem> getFavorites() {
        // A missing key reads as "[]", so a station with no favorites yields an empty list, not
        // null.
        return GSON.fromJson(preferences.getString(key(), "[]"), new TypeToken<List<FavoriteItem>>() { }.getType());
    }

    public boolean isFavorite(Program program) {
        return indexOf(getFavorites(), program) >= 0;
    }

    /** Adds the program to the favorites, or removes it if it is one. */
    public void toggle(Program program) {
        // Copied into an ArrayList so it can be changed whatever list type Gson returns.
        List<FavoriteItem> items = new ArrayList<>(getFavorites());
        int index = indexOf(items, program);
        // A program already present is removed; otherwise it is appended, so the stored order is
        // the order of choosing.
        if (index >= 0) {
            items.remove(index);
        } else {
            items.add(new FavoriteItem(program.getTitle(), program.getProgramLogo(), program, station.getId(),
                    station.getName()));
        }
        // apply() writes to disk in the background, but the in-memory preferences already hold the
        // new list for the next getFavorites.
        preferences.edit().putString(key(), GSON.toJson(items)).apply();
    }

    private static int indexOf(List<FavoriteItem> items, Program program) {
        for (int i = 0; i < items.size(); i++) {
            // The first item whose program id equals the given program's id wins; -1 means no item
            // matched.
            if (items.get(i).getProgram().getId() == program.getId()) {
                return i;
            }
        }
        return -1;
    }

    private String key() {
        // Example: station id 12 gives the key "station12".
        return "station" + station.getId();
    }
}
