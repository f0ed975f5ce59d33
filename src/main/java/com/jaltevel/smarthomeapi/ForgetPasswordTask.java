/*
 * Requests a password reset for one username by sending a user-class FORGET_PASSWORD command whose
 * JSON body holds only that username. The reply string is passed unparsed to postResult. A JSON
 * build failure maps to ERR_DATA_JSON_ERR and a command failure to the exception's own error code,
 * both through postError. onSuccess and onError forward straight to the ApiCallback.
 */
package com.jaltevel.smarthomeapi;

import com.jaltevel.smarthomeapi.enums.EnumCommandClass;
import com.jaltevel.smarthomeapi.enums.EnumErrorCode;
import com.jaltevel.smarthomeapi.jni.BackgroundTask;
import com.jaltevel.smarthomeapi.jni.HKSGClient;

import org.json.JSONException;
import org.json.JSONObject;

final class ForgetPasswordTask extends BackgroundTask<String> {
    final UserApi.ApiCallback callback;
    final String username;

    ForgetPasswordTask(final String name, UserApi.ApiCallback callback, final String username) {
        super(name);
        this.callback = callback;
        this.username = username;
    }

    @Override
    public void doInBackground() {
        JSONObject root = new JSONObject();
        // The client lookup sits inside the try, so both the JSON and the command exception are
        // reported through postError rather than escaping doInBackground.
        try {
            HKSGClient client = SmarthomeClient.getInstance().getClient();
            root.put("username", username);
            String msg = client.sendCommand("", EnumCommandClass.COMMAND_CLASS_USER.getValue(),
                    EnumCommandClass.UserCommandClass.FORGET_PASSWORD.getValue(), root.toString(),
                    5);
            postResult(msg);
        } catch (JSONException e) {
            postError(EnumErrorCode.ERR_DATA_JSON_ERR);
        } catch (HKSmarthomeException e) {
            postError(e.getErrCode());
        }
    }

    @Override
    public void onError(EnumErrorCode errCode) {
        callback.onError(errCode);
    }

    @Override
    public void onSuccess(String result) {
        callback.onSuccess(result);
    }
}
