/*
 * Issues the user-gateway GATEWAY_DEVICE_READ command with an empty JSON body and an empty target
 * serial through the shared client. The unparsed reply goes to the ReadCallback's onSuccess. A
 * command failure is logged with its message, and its error code is passed on to onError.
 */
package com.jaltevel.smarthomeapi;

import android.util.Log;

import com.jaltevel.smarthomeapi.enums.EnumCommandClass;
import com.jaltevel.smarthomeapi.enums.EnumErrorCode;
import com.jaltevel.smarthomeapi.jni.BackgroundTask;
import com.jaltevel.smarthomeapi.jni.HKSGClient;

import org.json.JSONObject;

final class ReadGatewayDeviceTask extends BackgroundTask<String> {
    final UserGatewayApi.ReadCallback callback;

    ReadGatewayDeviceTask(String name, UserGatewayApi.ReadCallback cb) {
        super(name);
        callback = cb;
    }

    @Override
    public void doInBackground() {
        HKSGClient client = SmarthomeClient.getInstance().getClient();
        JSONObject root = new JSONObject();
        try {
            String msg = client.sendCommand("", EnumCommandClass.COMMAND_CLASS_USER_GATEWAY.getValue(),
                    UserGatewayApi.UserGatewayCommandClass.GATEWAY_DEVICE_READ.getValue(), root.toString(),
                    5);
            postResult(msg);
        } catch (HKSmarthomeException e) {
            Log.i("tempa read#",e.getMessage());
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
