/*
 * Wraps one private SharedPreferences file, named by the config string resource, in a lazily
 * created singleton that reads and writes long and boolean values.
 */
package com.talvemex.fqgamesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

public class SharedPrefs {

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private SharedPrefs() {
        preferences = AppUtils.getAppContext().getSharedPreferences(AppUtils.getStringById(AppUtils.getResourceId("config", "string")),
                Context.MODE_PRIVATE);
        // One editor is kept and reused. Each put commits at once, writing synchronously on the
        // calling thread, and the boolean result is ignored.
        editor = preferences.edit();
    }

    /**
     * This holder class loads on the first getInstance call, so AppUtils.init must run before
     * that. Otherwise class initialization fails and the singleton cannot be used.
     */
    private static class SingletonHolder {
        private static final SharedPrefs instance = new SharedPrefs();
    }

    public static SharedPrefs getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * A missing key reads as 0.
     */
    public Long getLong(@NonNull String key) {
        return preferences.getLong(key, 0);
    }

    public void putLong(@NonNull String key, @NonNull Long value) {
        editor.putLong(key, value).commit();
    }

    public boolean getBoolean(@NonNull String key, @NonNull boolean value) {
        return preferences.getBoolean(key, value);
    }

    public void putBoolean(@NonNull String key, @NonNull boolean value) {
        editor.putBoolean(key, value).commit();
    }
}
