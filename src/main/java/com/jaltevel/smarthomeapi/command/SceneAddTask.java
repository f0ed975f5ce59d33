/*
 * Background task for adding a scene. It passes the scene string to SceneRequests.sendAdd and
 * posts the reply. A gateway failure is posted with its error code. The outcome goes to a
 * SceneCommands.AddCallback rather than an ErrorListener, so success arrives as onSuccess, not
 * onMessage.
 */
package com.jaltevel.smarthomeapi.command;

import com.jaltevel.smarthomeapi.Gateway;
import com.jaltevel.smarthomeapi.HKSmarthomeException;
import com.jaltevel.smarthomeapi.enums.EnumErrorCode;
import com.jaltevel.smarthomeapi.jni.BackgroundTask;

/**
 * Sends the add operation with the scene JSON as the raw param string.
 */
final class SceneAddTask extends BackgroundTask<String> {

    final SceneCommands.AddCallback callback;
    final Gateway gateway;
    final String sceneId;

    SceneAddTask(String name, SceneCommands.AddCallback called, Gateway gateway, String sceneId) {
        super(name);
        this.callback = called;
        this.gateway = gateway;
        this.sceneId = sceneId;
    }

    @Override
    public void doInBackground() {
        String result = null;
        try {
            // A null sceneId is passed straight to sendAdd unchecked.
            result = SceneCommands.SceneRequests.sendAdd(gateway, sceneId);
            postResult(result);
        } catch (HKSmarthomeException e) {
            e.printStackTrace();
            postError(e.getErrCode());
        }
    }

    @Override
    public void onError(EnumErrorCode enumErrorCode) {
        callback.onError(enumErrorCode);
    }

    @Override
    public void onSuccess(String s) {
        // The reply is handed to the callback exactly as the gateway returned it, without parsing.
        callback.onSuccess(s);
    }
}
