/*
 * Asks the gateway to remove one Z-Wave device that is flagged as failed, and passes the reply or
 * the error code to an ErrorListener. doInBackground makes a single sendCommand call for the
 * failed-node-remove command with {"deviceid":n}, so it posts one reply or one error code. The
 * request has the same shape as in IsFailedNodeTask; only the command value differs.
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

final class RemoveFailedNodeTask extends BackgroundTask<String> {
    final Gateway manager;
    final int deviceId;
    final ErrorListener callback;

    RemoveFailedNodeTask(String name, ErrorListener callback, Gateway manager, int deviceId) {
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
                // A JSONException from put is printed, and the command still goes out with
                // whatever the object holds.
                jsonCmd.put("deviceid", deviceId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String resultMsg = client.sendCommand(manager.getSn(), EnumCommandClass.COMMAND_CLASS_ZWAVE_NETWORK_MANAGMENT.getValue(),
                    EnumCommandClass.ZwaveNetworkManagmentCommandClass.FAILED_NODE_REMOVE.getValue(), jsonCmd.toString(), HKSGClient.DEFAULT_MAX_RETRY);
            // The reply is posted as it arrives and is not checked for success; only an
            // HKSmarthomeException from sendCommand becomes an error.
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
