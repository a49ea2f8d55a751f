/*
 * Wraps SharedPreferences with typed accessors that subclasses create through the protected
 * factory methods, each bound to one key and a default. Pref stores any value as a Gson JSON
 * string written and read with a given Type, while PrefInt, PrefLong and PrefString use the native
 * typed getters and setters. A read that finds the key holding another stored type removes the key
 * and returns the default.
 */
package com.calravel.commons.android.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class SimplePreferences {

    final SharedPreferences mPrefs;
    /**
     * One Gson instance, shared by every Pref created from this object.
     */
    final Gson mGson;

    public SimplePreferences(SharedPreferences prefs) {
        mPrefs = prefs;
        mGson = new Gson();
    }

    public SimplePreferences(Context ctx, String prefName) {
        // MODE_PRIVATE keeps the named preferences file readable only by this app.
        this(ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE));
    }

    public SimplePreferences(String prefName) {
        this(Ctx.get(), prefName);
    }

    protected final SharedPreferences getPrefs() {
        return mPrefs;
    }

    /**
     * The Type lets Gson rebuild generic values such as lists. def is returned when the key is
     * absent, holds a non-string value or holds unparsable JSON.
     */
    protected final <T> SimplePreferences.Pref<T> pref(String name, Type type, T def) {
        return new SimplePreferences.Pref<>(name, type, def);
    }

    protected final SimplePreferences.PrefInt prefInt(String name, int def) {
        return new SimplePreferences.PrefInt(name, def);
    }

    protected final SimplePreferences.PrefLong prefLong(String name, long def) {
        return new SimplePreferences.PrefLong(name, def);
    }

    protected final SimplePreferences.PrefString prefString(String name, String def) {
        return new SimplePreferences.PrefString(name, def);
    }

    public class Pref<T> {

        private final String mName;
        private final T mDefaultValue;
        private final Type mType;

        Pref(String name, Type type, T defaultValue) {
            mName = name;
            mDefaultValue = defaultValue;
            mType = type;
        }

        /**
         * An absent key and a wrongly typed key both give null here, so the default is returned
         * without any parsing.
         */
        public T get() {
            String str = readStringOrRemove(mName);
            return str != null ? parseStringOrClear(str) : mDefaultValue;
        }

        private String readStringOrRemove(String name) {
            String str = null;
            try {
                str = mPrefs.getString(name, null);
            } catch (ClassCastException e) {
                mPrefs.edit().remove(name).apply();
            }
            return str;
        }

        /**
         * Malformed JSON overwrites the stored value with the default's JSON through clear(), so
         * the next read parses cleanly.
         */
        private T parseStringOrClear(String str) {
            try {
                return mGson.fromJson(str, mType);
            } catch (JsonParseException e) {
                clear();
                return mDefaultValue;
            }
        }

        public void set(T obj) {
            mPrefs.edit().putString(mName, mGson.toJson(obj, mType)).apply();
        }

        /**
         * Unlike apply() in set(), commit() writes synchronously and returns only after the write
         * finishes.
         */
        public void setForce(T obj) {
            mPrefs.edit().putString(mName, mGson.toJson(obj, mType)).commit();
        }

        /**
         * Writes the default's JSON instead of removing the key, so later reads parse that JSON.
         */
        public void clear() {
            set(mDefaultValue);
        }
    }

    public class PrefInt {

        private final String name;
        private final int defaultValue;

        PrefInt(String name, int defaultValue) {
            this.name = name;
            this.defaultValue = defaultValue;
        }

        public int get() {
            int value;
            try {
                // getInt throws ClassCastException when the key holds another type. The default is
                // then returned and the key removed. PrefString and PrefLong follow the same rule.
                value = mPrefs.getInt(name, defaultValue);
            } catch (ClassCastException e) {
                value = defaultValue;
                mPrefs.edit().remove(name).apply();
            }
            return value;
        }

        public void set(int value) {
            mPrefs.edit().putInt(name, value).apply();
        }
    }

    public class PrefString {

        private final String name;
        private final String defaultValue;

        PrefString(String name, String defaultValue) {
            this.name = name;
            this.defaultValue = defaultValue;
        }

        public String get() {
            String value;
            try {
                value = mPrefs.getString(name, defaultValue);
            } catch (ClassCastException e) {
                value = defaultValue;
                mPrefs.edit().remove(name).apply();
            }
            return value;
        }

        public void set(String value) {
            mPrefs.edit().putString(name, value).apply();
        }
    }

    public class PrefLong {

        private final String name;
        private final long defaultValue;

        PrefLong(String name, long defaultValue) {
            this.name = name;
            this.defaultValue = defaultValue;
        }

        public long get() {
            long value;
            try {
                value = mPrefs.getLong(name, defaultValue);
            } catch (ClassCastException e) {
                value = defaultValue;
                mPrefs.edit().remove(name).apply();
            }
            return value;
        }

        /**
         * value must be non-null, because it is unboxed for putLong.
         */
        public void set(Long value) {
            mPrefs.edit().putLong(name, value).apply();
        }
    }
}
