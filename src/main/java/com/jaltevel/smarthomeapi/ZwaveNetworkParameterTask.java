/*
 * Sends a gateway-management ZWAVE_NETWORK_PARAMETER_GET command with an empty JSON body to one
 * gateway's serial, using that gateway's own client. The reply string is passed unparsed to the
 * ErrorListener's onMessage. A command failure is printed and reported through onError with the
 * exception's error code. The flow matches GatewayInformationTask and differs only in the command
 * value.
 */
package com.jaltevel.smarthomeapi;

import com.jaltevel.smarthomeapi.callback.ErrorListener;
import com.jaltevel.smarthomeapi.enums.EnumCommandClass;
import com.jaltevel.smarthomeapi.enums.EnumErrorCode;
import com.jaltevel.smarthomeapi.jni.BackgroundTask;
import com.jaltevel.smarthomeapi.jni.HKSGClient;

import org.json.JSONObject;

final class ZwaveNetworkParameterTask extends BackgroundTask<String> {
    final ErrorListener callback;
    final Gateway gateway;

    ZwaveNetworkParameterTask(final String name, ErrorListener callback, final Gateway gateway) {
        super(name);
        this.callback = callback;
        this.gateway = gateway;
    }

    @Override
    public void doInBackground() {
        // The gateway must be non-null, since both its client and its serial are read from it
        // before the command is sent.
        HKSGClient client = gateway.getClient();
        JSONObject root = new JSONObject();
        try {
            String msg = client.sendCommand(gateway.getSn(), EnumCommandClass.COMMAND_CLASS_GATEWAY_MANAGEMENT.getValue(),
                    EnumCommandClass.GatewayManagement.ZWAVE_NETWORK_PARAMETER_GET.getValue(), root.toString(),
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
