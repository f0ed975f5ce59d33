/*
 * Stores a newly added scene. On a zero "result", the reply's "scene" object is saved through
 * saveScene under the scene id given at construction, then 19 is broadcast under request 1014. An
 * API error broadcasts 20, an unparsable reply or a missing field broadcasts 31, and a nonzero
 * result sends nothing.
 */
package com.jaltevel.smarthome;

import com.jaltevel.smarthome.helper.DebugLog;
import com.jaltevel.smarthomeapi.command.SceneCommands;
import com.jaltevel.smarthomeapi.enums.EnumErrorCode;

import org.json.JSONException;
import org.json.JSONObject;

class SceneAddCallback implements SceneCommands.AddCallback {
    final SmartHomeService service;
    final String sceneId;

    SceneAddCallback(SmartHomeService service, String sceneId) {
        this.service = service;
        this.sceneId = sceneId;
    }

    @Override
    public void onError(EnumErrorCode e) {
        DebugLog.logError("sceneadd onError = " + e);
        service.broadcastToClients(1014, 20, null);
    }

    @Override
    public void onSuccess(String message) {
        DebugLog.logError("sceneadd onMessage = " + message);
        JSONObject obj = null;
        try {
            obj = new JSONObject(message);
        } catch (Exception err) {
        }

        if (obj == null) {
            service.broadcastToClients(1014, 31, "obj is null");
        } else {
            try {
                if (obj.getInt("result") == 0) {
                    // A reply without "scene" throws here and is reported as 31, so saveScene is
                    // never reached.
                    JSONObject sceneObj = obj.getJSONObject("scene");
                    service.saveScene(sceneId, sceneObj);
                    service.broadcastToClients(1014, 19, "");
                }
            } catch (JSONException e) {
                service.broadcastToClients(1014, 31, message);
                DebugLog.logError("addScene 22222222 = " + e.getMessage());
                e.printStackTrace();
            }
        }
    }
}
