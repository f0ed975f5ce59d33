/*
 * Wraps one private SharedPreferences file. init opens it by name, and the string and boolean get
 * and put methods read and write that file.
 */
package com.jaltevel.smarthomeapi.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesBase {
    /**
     * Null until init runs, so any get or put before init throws a NullPointerException.
     */
    private SharedPreferences preferences;

    protected PreferencesBase() {
    }

    public void init(Context context, String prefsName) {
        preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes to disk asynchronously, so a later get already
        // sees the value.
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
