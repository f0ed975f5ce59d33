/*
 * Asks the gateway whether one Z-Wave device is a failed node and passes the raw reply to an
 * ErrorListener. doInBackground builds {"deviceid":n} and makes one sendCommand request for the
 * network-management check, passing HKSGClient.DEFAULT_MAX_RETRY as the retry count. It then posts
 * the reply string or the error code. No session or loop is involved, so the task posts a single
 * outcome.
 */
package com.jaltevel.smarthomeapi.command;

import com.jaltevel.smarthomeapi.Gateway;
import com.jaltevel.smarthomeapi.HKSmarthomeException;
import com.jaltevel.smarthomeapi.callback.ErrorListener;
import com.jaltevel.smarthomeapi.enums.EnumCommandClass;
import com.jaltevel.smarthomeapi.enums.EnumErrorCode;
import com.jaltevel.smarthomeapi.jni.BackgroundTask;
import com.jaltevel.smarthomeapi.jni.HKSGClient;

import org.json.JSONException;
import org.json.JSONObject;

final class IsFailedNodeTask extends BackgroundTask<String> {
    final Gateway manager;
    final int deviceId;
    final ErrorListener callback;

    IsFailedNodeTask(String name, ErrorListener callback, Gateway manager, int deviceId) {
        super(name);
        this.callback = callback;
        this.manager = manager;
        this.deviceId = deviceId;
    }

    @Override
    public void doInBackground() {
        HKSGClient client = manager.getClient();
        JSONObject jsonCmd = null;
        try {
            jsonCmd = new JSONObject();
            try {
                // For deviceId 12 the payload is {"deviceid":12}; a JSONException here is only
                // printed, and the command is still sent.
                jsonCmd.put("deviceid", deviceId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String resultMsg = client.sendCommand(manager.getSn(), EnumCommandClass.COMMAND_CLASS_ZWAVE_NETWORK_MANAGMENT.getValue(),
                    EnumCommandClass.ZwaveNetworkManagmentCommandClass.IS_FAILED_NODE.getValue(), jsonCmd.toString(), HKSGClient.DEFAULT_MAX_RETRY);
            // The reply is passed on as a string without parsing, so the listener must read its
            // fields itself.
            postResult(resultMsg);
        }  catch (HKSmarthomeException e) {
            e.printStackTrace();
            postError(e.getErrCode());
        }
    }

    @Override
    public void onError(EnumErrorCode errCode) {
        callback.onError(errCode);
    }

    @Override
    public void onSuccess(String result) {
        callback.onMessage(result);
    }
}
