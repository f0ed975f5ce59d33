/*
 * Starts an upgrade on one gateway by sending a gateway-management UPGRADE command to that
 * gateway's serial over the gateway's own client. The body carries the upgrade type, id, url and
 * md5 value given to the constructor. The unparsed reply goes to the ErrorListener's onMessage,
 * and a command failure is printed and reported through onError with its error code.
 */
package com.jaltevel.smarthomeapi;

import com.jaltevel.smarthomeapi.callback.ErrorListener;
import com.jaltevel.smarthomeapi.enums.EnumCommandClass;
import com.jaltevel.smarthomeapi.enums.EnumErrorCode;
import com.jaltevel.smarthomeapi.jni.BackgroundTask;
import com.jaltevel.smarthomeapi.jni.HKSGClient;

import org.json.JSONException;
import org.json.JSONObject;

final class UpgradeGatewayTask extends BackgroundTask<String> {
    final ErrorListener callback;
    final int type;
    final int upgradeId;
    final String url;
    final String md5;
    final Gateway gateway;

    UpgradeGatewayTask(String name, ErrorListener callback, int type, int upgradeId, String url, String md5,
                       Gateway gateway) {
        super(name);
        this.callback = callback;
        this.type = type;
        this.upgradeId = upgradeId;
        this.url = url;
        this.md5 = md5;
        this.gateway = gateway;
    }

    @Override
    public void doInBackground() {
        try {
            JSONObject root = new JSONObject();
            // A failure while filling the body is printed and ignored, so the command is still
            // sent with whichever fields were added before it.
            try {
                // The int overload stores numbers as JSON numbers; for example, type 1 serializes
                // as "type":1, not as a string.
                root.put("type", type);
                root.put("id", upgradeId);
                root.put("url", url);
                root.put("md5", md5);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HKSGClient client = gateway.getClient();
            String msg = client.sendCommand(gateway.getSn(), EnumCommandClass.COMMAND_CLASS_GATEWAY_MANAGEMENT.getValue(),
                    EnumCommandClass.GatewayManagement.UPGRADE.getValue(), root.toString(),
                    15);

            // Only the raw reply is forwarded, so the listener must read from that string whether
            // the gateway accepted the upgrade.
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
