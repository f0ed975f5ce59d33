/*
 * Logs a user in and then rebuilds the set of connected gateways from the login reply.
 * doInBackground sends username and password, reads privatekey and token from the reply, stores
 * the token as the remembered password and hands key and token to the client with sendData. It
 * then disconnects every gateway the GatewayManager holds, and creates, registers and connects one
 * Gateway per entry of the optional gateways array. Finally it posts the raw reply. Parse failures
 * at any step map to ERR_DATA_JSON_ERR.
 */
package com.jaltevel.smarthomeapi;

import android.util.Log;

import com.jaltevel.smarthomeapi.callback.ErrorListener;
import com.jaltevel.smarthomeapi.enums.EnumCommandClass;
import com.jaltevel.smarthomeapi.enums.EnumErrorCode;
import com.jaltevel.smarthomeapi.jni.BackgroundTask;
import com.jaltevel.smarthomeapi.jni.HKSGClient;
import com.jaltevel.smarthomeapi.prefs.AppPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class LoginTask extends BackgroundTask<String> {
    final ErrorListener callback;
    final String username;
    final String password;

    LoginTask(final String name, ErrorListener cb, final String username, final String password) {
        super(name);
        this.callback = cb;
        this.username = username;
        this.password = password;
    }

    @Override
    public void doInBackground() {
        try {
            HKSGClient client = SmarthomeClient.getInstance().getClient();
            JSONObject root = new JSONObject();
            root.put("username", username);
            root.put("password", password);
            String msg = client.sendCommand("", EnumCommandClass.COMMAND_CLASS_USER.getValue(),
                    EnumCommandClass.UserCommandClass.USER_LOGIN.getValue(), root.toString(),
                    8);
            Log.i("tempa","sendCmd: response received");
            JSONObject rootRsp = new JSONObject(msg);
            // getString throws JSONException when privatekey or token is missing, so such a reply
            // is reported as ERR_DATA_JSON_ERR before anything is stored or disconnected.
            String key = rootRsp.getString("privatekey");
            String token = rootRsp.getString("token");
            SmarthomeLog.logDebug("tempa#login", "key and token received");
            AppPreferences.getInstance().setRememberedPwd(token);
            // sendData runs before any gateway.connect call below, so the client already holds the
            // key and token when the new connections start.
            client.sendData(key, token);

            JSONArray gateways=rootRsp.optJSONArray("gateways");
            GatewayManager mgr=SmarthomeClient.getInstance().getGatewayManager();
            // Disconnection happens even when the reply has no gateways array, in which case no
            // gateway is connected by this task.
            mgr.disconnectAll();
            if (null!=gateways){
                int numgw=gateways.length();
                for(int index=0; index<numgw; index++) {
                    // If an entry lacks sn, the loop stops with ERR_DATA_JSON_ERR, but gateways
                    // added in earlier iterations stay registered and connecting.
                    JSONObject gw = gateways.getJSONObject(index);
                    String  mSerialNumber=gw.getString("sn");

                    // register and connect each gateway listed in the login response
                        Gateway gateway = new Gateway(mSerialNumber, SmarthomeClient.getInstance());
                        mgr.addGateway(gateway);

                        gateway.connect(0);
                }
            }
            postResult(msg);
        } catch (HKSmarthomeException e) {
            e.printStackTrace();
            postError(e.getErrCode());
        } catch (JSONException e) {
            e.printStackTrace();
            postError(EnumErrorCode.ERR_DATA_JSON_ERR);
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
