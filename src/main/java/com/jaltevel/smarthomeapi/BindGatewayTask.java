/*
 * Sends a gateway bind request for the current user: the gateway serial and PIN go in a JSON body
 * as a user-gateway GATEWAY_DEVICE_BIND command through the shared client, with an empty target
 * serial. The raw reply string goes to postResult. A command failure is logged with its message
 * and its error code goes to postError. The callback's onSuccess or onError then receives the
 * outcome.
 */
package com.jaltevel.smarthomeapi;

import android.util.Log;

import com.jaltevel.smarthomeapi.enums.EnumCommandClass;
import com.jaltevel.smarthomeapi.enums.EnumErrorCode;
import com.jaltevel.smarthomeapi.jni.BackgroundTask;
import com.jaltevel.smarthomeapi.jni.HKSGClient;

import org.json.JSONException;
import org.json.JSONObject;

final class BindGatewayTask extends BackgroundTask<String> {
    final UserGatewayApi.BindCallback callback;
    final String sn;
    final String pin;

    BindGatewayTask(String name, UserGatewayApi.BindCallback cb, String gatewaySn, String gatewayPin) {
        super(name);
        callback = cb;
        sn = gatewaySn;
        pin = gatewayPin;
    }

    @Override
    public void doInBackground() {
        HKSGClient client = SmarthomeClient.getInstance().getClient();
        JSONObject root = new JSONObject();
        // If filling the body fails, the exception is only printed and the command is still sent
        // with whichever fields were added before it.
        try {
            root.put("sn", sn);
            root.put("pin", pin);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // An empty serial is passed as the first argument here, whereas the gateway-management
            // tasks pass gateway.getSn().
            String msg = client.sendCommand("", EnumCommandClass.COMMAND_CLASS_USER_GATEWAY.getValue(),
                    UserGatewayApi.UserGatewayCommandClass.GATEWAY_DEVICE_BIND.getValue(), root.toString(),
                    8);
            postResult(msg);
        } catch (HKSmarthomeException e) {
            Log.i("tempa bind#",e.getMessage());
            postError(e.getErrCode());
        }
    }

    @Override
    public void onError(EnumErrorCode errCode) {
        callback.onError(errCode);
    }

    @Override
    public void onSuccess(String result) {
        // A null callback makes onSuccess a no-op.
        if (null != callback) {
            callback.onSuccess(result);
        }
    }
}
