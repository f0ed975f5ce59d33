/*
 * Removes a deleted scene from the local scene table. On a zero "result", the id comes from the
 * reply's "scene" object, its row is deleted and observers are notified, then 19 is broadcast
 * under request 1016. API errors broadcast 20, parse or field errors broadcast 31, and a nonzero
 * result sends nothing.
 */
package com.jaltevel.smarthome;

import com.jaltevel.smarthome.database.DatabaseContract.SceneTable;
import com.jaltevel.smarthome.helper.DebugLog;
import com.jaltevel.smarthomeapi.command.SceneCommands;
import com.jaltevel.smarthomeapi.enums.EnumErrorCode;

import org.json.JSONException;
import org.json.JSONObject;

class SceneDeleteCallback implements SceneCommands.SceneRemoveCallback {

    final SmartHomeService service;

    SceneDeleteCallback(SmartHomeService service) {
        this.service = service;
    }

    @Override
    public void onError(EnumErrorCode e) {
        DebugLog.logError("scenedel onError = " + e);
        service.broadcastToClients(1016, 20, null);
    }

    @Override
    public void onSuccess(String message) {
        DebugLog.logError("scenedel onMessage = " + message);
        JSONObject obj = null;
        try {
            obj = new JSONObject(message);
        } catch (Exception err) {
        }

        if (obj == null) {
            service.broadcastToClients(1016, 31, "obj is null");
        } else {
            try {
                if (obj.getInt("result") == 0) {
                    //scene delete success ,need update db of scene
                    String sceneId = obj.getJSONObject("scene").getString("id");
                    // An empty id skips the delete, yet 19 is still broadcast below.
                    if(sceneId != null && !sceneId.isEmpty()) {
                        service.resolver.delete(SceneTable.contentUri, "Sceneid =? ", new String[]{sceneId});
                        service.resolver.notifyChange(SceneTable.contentUri, null, false);
                    }
                    service.broadcastToClients(1016, 19, "");
                }
            } catch (JSONException e) {
                service.broadcastToClients(1016, 31, message);
                DebugLog.logError("deleteScene 22222222 = " + e.getMessage());
                e.printStackTrace();
            }
        }
    }
}
