/*
 * Unbinds a gateway from the user. doInBackground sends the serial number as an sn field under the
 * user-gateway command class with GATEWAY_DEVICE_UNBIND, parses the reply into a JSONObject and
 * posts it, or else posts an error code. The callbacks notify UnbindCallback when one is set.
 */
package com.jaltevel.smarthomeapi;

import com.jaltevel.smarthomeapi.enums.EnumCommandClass;
import com.jaltevel.smarthomeapi.enums.EnumErrorCode;
import com.jaltevel.smarthomeapi.jni.BackgroundTask;
import com.jaltevel.smarthomeapi.jni.HKSGClient;

import org.json.JSONException;
import org.json.JSONObject;

final class UnbindGatewayTask extends BackgroundTask<JSONObject> {
    final UserGatewayApi.UnbindCallback callback;
    final String sn;


    UnbindGatewayTask(String taskName, UserGatewayApi.UnbindCallback callback, String gatewayId) {
        super(taskName);
        this.callback = callback;
        this.sn = gatewayId;
    }

    @Override
    public void doInBackground() {
        HKSGClient client = SmarthomeClient.getInstance().getClient();
        JSONObject json = new JSONObject();
        try {
            // A failure here is only printed, and the command is still sent with whatever the
            // object holds.
            json.put("sn", sn);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        try {
            String result = client.sendCommand("", EnumCommandClass.COMMAND_CLASS_USER_GATEWAY.getValue(),
                    UserGatewayApi.UserGatewayCommandClass.GATEWAY_DEVICE_UNBIND.getValue(), json.toString(),
                    5);
            try {
                // The reply must be a JSON object; any other reply is reported as
                // ERR_DATA_JSON_ERR, even though the gateway answered.
                JSONObject res = new JSONObject(result);
                postResult(res);
            } catch (JSONException e) {
                e.printStackTrace();
                postError(EnumErrorCode.ERR_DATA_JSON_ERR);
            }
        } catch (HKSmarthomeException e) {

            postError(e.getErrCode());
        }
    }


    @Override
    public void onError(EnumErrorCode statusCode) {
        // Like onSuccess, this checks for a null callback.
        if (callback != null) {
            callback.onError(statusCode);
        }
    }

    @Override
    public void onSuccess(JSONObject result) {
        // The parsed reply is dropped, because UnbindCallback.onSuccess takes no arguments.
        if (this.callback != null) {
            this.callback.onSuccess();
        }

    }
}
