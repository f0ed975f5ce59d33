/*
 * Wraps a named preferences store as a lazily created singleton, with typed getters and setters
 * over fixed keys for the account, the password, the user and device flags, and an IR control
 * list. init passes the context and a fixed store name to the base class. Every accessor delegates
 * to the base class's string and boolean methods.
 */
package com.jaltevel.smarthome.helper;

import android.content.Context;

import com.jaltevel.smarthomeapi.prefs.PreferencesBase;

public class UserPreferences extends PreferencesBase {
    private UserPreferences() {
            super();
        }

    /**
     * The holder class loads on the first getInstance call, which creates the single instance at
     * that moment.
     */
    private static class SingletonHolder {
        private static UserPreferences INSTANCE = new UserPreferences();
    }

    public static UserPreferences getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void init(Context context) {
        super.init(context, "hank_smarthome_app");
    }

    public String getUserAccount() {
        return getString("user_account", "");
    }

    public void setUserAccount(String account) {
        putString("user_account", account);
    }

    public boolean hasUser() {
        return getBoolean("user_has_user", false);
    }

    public void setHasUser(boolean hasUser) {
        putBoolean("user_has_user", hasUser);
    }

    public boolean hasDevice() {
        return getBoolean("user_has_device", false);
    }

    public void setHasDevice(boolean hasDevice) {
        putBoolean("user_has_device", hasDevice);
    }

    public String getUserPassword() {
        return getString("user_password", "");
    }

    public void setUserPassword(String password) {
        putString("user_password", password);
    }

    public String getIrControlList() {
        // Defaults to the text [] when nothing is stored.
        return getString("ir_control_list", "[]");
    }

    public void setIrControlList(String list) {
        putString("ir_control_list", list);
    }
}
