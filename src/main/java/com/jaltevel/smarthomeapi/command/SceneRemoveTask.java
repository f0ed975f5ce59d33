package com.jaltevel.smarthomeapi.command;

import com.jaltevel.smarthomeapi.Gateway;
import com.jaltevel.smarthomeapi.HKSmarthomeException;
import com.jaltevel.smarthomeapi.enums.EnumErrorCode;
import com.jaltevel.smarthomeapi.jni.BackgroundTask;

/**
 * Sends the scene delete operation for one scene id, reporting through a SceneRemoveCallback.
 */
final class SceneRemoveTask extends BackgroundTask<String> {

    final SceneCommands.SceneRemoveCallback callback;
    final Gateway gateway;
    final String sceneId;

    SceneRemoveTask(String name, SceneCommands.SceneRemoveCallback call, Gateway gateway, String sceneId) {
        super(name);
        this.callback = call;
        this.gateway = gateway;
        this.sceneId = sceneId;
    }

    @Override
    public void doInBackground() {
        String result = null;
        try {
            // The bare scene id is the whole body; it is not wrapped in JSON as sendRun does.
            result = SceneCommands.SceneRequests.sendDelete(gateway, sceneId);
            postResult(result);
        } catch (HKSmarthomeException e) {
            e.printStackTrace();
            // Errors reach the callback only as the exception's error code.
            postError(e.getErrCode());
        }
    }

    @Override
    public void onError(EnumErrorCode enumErrorCode) {
        callback.onError(enumErrorCode);
    }

    @Override
    public void onSuccess(String s) {
        // Delivers the raw response string unparsed.
        callback.onSuccess(s);
    }
}
