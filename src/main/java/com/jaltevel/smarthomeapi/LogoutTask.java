/*
 * Logs the user out by sending a USER_LOGOUT command with an empty body through the shared client,
 * then clears local session state. The client's key and token are reset to empty strings, the
 * remembered password is blanked and every managed gateway is disconnected. This cleanup runs only
 * after the command returns without throwing. On a command failure none of it happens and only the
 * error code is posted.
 */
package com.jaltevel.smarthomeapi;

import com.jaltevel.smarthomeapi.enums.EnumCommandClass;
import com.jaltevel.smarthomeapi.enums.EnumErrorCode;
import com.jaltevel.smarthomeapi.jni.BackgroundTask;
import com.jaltevel.smarthomeapi.jni.HKSGClient;
import com.jaltevel.smarthomeapi.prefs.AppPreferences;

import org.json.JSONObject;

final class LogoutTask extends BackgroundTask<String> {
    final UserApi.LogoutCallback callback;

    LogoutTask(final String name, UserApi.LogoutCallback callback) {
        super(name);
        this.callback = callback;
    }

    @Override
    public void doInBackground() {
        try {
            HKSGClient client = SmarthomeClient.getInstance().getClient();
            JSONObject root = new JSONObject();
            String msg = client.sendCommand("", EnumCommandClass.COMMAND_CLASS_USER.getValue(),
                    EnumCommandClass.UserCommandClass.USER_LOGOUT.getValue(), root.toString(),
                    5);
            //reset client data
            client.sendData("", "");
            AppPreferences.getInstance().setRememberedPwd("");
            SmarthomeClient.getInstance().getGatewayManager().disconnectAll();
            postResult(msg);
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
