/*
 * Asks one gateway for its information by sending a gateway-management INFORMATION_GET command
 * addressed to that gateway's serial. It goes over the gateway's own client rather than the shared
 * singleton client. The request body is an empty JSON object, serialized as "{}". The unparsed
 * reply goes to the ErrorListener's onMessage, and a command failure is printed and reported
 * through onError with the exception's error code.
 */
package com.jaltevel.smarthomeapi;

import com.jaltevel.smarthomeapi.callback.ErrorListener;
import com.jaltevel.smarthomeapi.enums.EnumCommandClass;
import com.jaltevel.smarthomeapi.enums.EnumErrorCode;
import com.jaltevel.smarthomeapi.jni.BackgroundTask;
import com.jaltevel.smarthomeapi.jni.HKSGClient;

import org.json.JSONObject;

final class GatewayInformationTask extends BackgroundTask<String> {
    final ErrorListener callback;
    final Gateway gateway;

    GatewayInformationTask(final String name, ErrorListener callback, final Gateway gateway) {
        super(name);
        this.callback = callback;
        this.gateway = gateway;
    }

    @Override
    public void doInBackground() {
        HKSGClient client = gateway.getClient();
        JSONObject root = new JSONObject();
        try {
            String msg = client.sendCommand(gateway.getSn(), EnumCommandClass.COMMAND_CLASS_GATEWAY_MANAGEMENT.getValue(),
                    EnumCommandClass.GatewayManagement.INFORMATION_GET.getValue(), root.toString(),
                    6);
            postResult(msg);
        } catch (HKSmarthomeException e) {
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
