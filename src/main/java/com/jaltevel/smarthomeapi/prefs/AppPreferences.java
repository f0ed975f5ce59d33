/*
 * Shared store for the remembered login token, built on PreferencesBase. The holder class creates
 * the instance on the first getInstance call, and init passes a fixed preference name to
 * PreferencesBase. getRememberedPwd returns an empty string when nothing is stored, and
 * HKMqttClient falls back to it when it has no token.
 */
package com.jaltevel.smarthomeapi.prefs;

import android.content.Context;

public class AppPreferences extends PreferencesBase {
    private static class InstanceHolder {
        private static AppPreferences INSTANCE = new AppPreferences();
    }
    private AppPreferences() {
        super();
    }

    public static AppPreferences getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static final String PREF_REMEBER_PWD = "is_remeber_pwd";


    public void init(Context context) {
        super.init(context, "hank_smarthome_lib");
    }

    public String getRememberedPwd() {
        return getString(PREF_REMEBER_PWD, "");
    }

    public void setRememberedPwd(String token) {
        putString(PREF_REMEBER_PWD, token);
    }
}
