/*
 * Reports a scene run under request 1017. A zero "result" shows a success toast and broadcasts 19,
 * while a nonzero result or an API error broadcasts 20 with no text. An unparsable reply or a
 * missing "result" broadcasts 31. Nothing is stored.
 */
package com.jaltevel.smarthome;

import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.helper.DebugLog;
import com.jaltevel.smarthomeapi.command.SceneCommands;
import com.jaltevel.smarthomeapi.enums.EnumErrorCode;

import org.json.JSONException;
import org.json.JSONObject;

class SceneRunCallback implements SceneCommands.RunCallback {

    final SmartHomeService service;

    SceneRunCallback(SmartHomeService service) {
        this.service = service;
    }

    @Override
    public void onError(EnumErrorCode e) {
        DebugLog.logError("runScene onError = " + e);
        service.broadcastToClients(1017, 20, null);
    }

    @Override
    public void onSuccess(String message) {
        DebugLog.logError("scenerun onMessage = " + message);
        JSONObject obj = null;
        try {
            obj = new JSONObject(message);
        } catch (Exception err) {
        }

        if (obj == null) {
            service.broadcastToClients(1017, 31, "obj is null");
        } else {
            try {
                if (obj.getInt("result") == 0) {
                    // The toast is shown by the service itself before clients hear of the result.
                    service.showToast(service.getString(R.string.success));
                    service.broadcastToClients(1017, 19, "");
                } else {
                    service.broadcastToClients(1017, 20, null);
                }
            } catch (JSONException e) {
                service.broadcastToClients(1017, 31, message);
                DebugLog.logError("runScene 22222222 = " + e.getMessage());
                e.printStackTrace();
            }
        }
    }
}
