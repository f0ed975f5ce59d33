/*
 * Turns the logout reply into broadcasts under request 1006. A zero "result" broadcasts 19, and an
 * unparsable reply or a missing "result" broadcasts 31 with the raw text. An API error broadcasts
 * 20 with the error code. No local data is changed, and a nonzero result sends nothing.
 */
package com.jaltevel.smarthome;

import com.jaltevel.smarthome.helper.DebugLog;
import com.jaltevel.smarthomeapi.UserApi;
import com.jaltevel.smarthomeapi.enums.EnumErrorCode;

import org.json.JSONException;
import org.json.JSONObject;

class LogOutCallback implements UserApi.LogoutCallback {

    final SmartHomeService service;

    LogOutCallback(SmartHomeService service) {
        this.service = service;
    }

    @Override
    public void onError(EnumErrorCode e) {
        DebugLog.logError("LogOut onError = " + e);
        // Concatenating with "" turns the enum into its name string, or "null" for a null code.
        service.broadcastToClients(1006, 20, "" + e);
    }

    @Override
    public void onSuccess(String message) {
        DebugLog.logError("logOut onMessage = " + message);
        JSONObject obj = null;
        try {
            obj = new JSONObject(message);
        } catch (Exception err) {
        }

        if (obj == null) {
            service.broadcastToClients(1006, 31, message);
        } else {
            try {
                if (obj.getInt("result") == 0) {
                    service.broadcastToClients(1006, 19, null);
                    DebugLog.logError("user logout success");
                }
            } catch (JSONException e) {
                service.broadcastToClients(1006, 31, message);
            }
        }
    }
}
