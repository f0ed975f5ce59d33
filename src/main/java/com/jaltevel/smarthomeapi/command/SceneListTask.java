/*
 * Background task that lists scenes. It calls SceneRequests.sendList and gives the reply or the
 * gateway error code to a SceneListCallback.
 */
package com.jaltevel.smarthomeapi.command;

import com.jaltevel.smarthomeapi.Gateway;
import com.jaltevel.smarthomeapi.HKSmarthomeException;
import com.jaltevel.smarthomeapi.enums.EnumErrorCode;
import com.jaltevel.smarthomeapi.jni.BackgroundTask;

import org.json.JSONObject;

/**
 * Requests scenes using the list operation with an empty object body "{}".
 */
final class SceneListTask extends BackgroundTask<String> {

    final SceneCommands.SceneListCallback callback;
    final Gateway gateway;

    SceneListTask(String name, SceneCommands.SceneListCallback callback, Gateway gateway) {
        super(name);
        this.callback = callback;
        this.gateway = gateway;
    }

    @Override
    public void doInBackground() {
        try {
            // A new JSONObject has no keys, so its toString gives the empty-object body. Building
            // it cannot fail, so no JSONException is caught.
            JSONObject param = new JSONObject();
            String result = SceneCommands.SceneRequests.sendList(gateway, param.toString());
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
    public void onSuccess(String result) {
        // The list reply is passed on unparsed, through onSuccess.
        callback.onSuccess(result);
    }
}
