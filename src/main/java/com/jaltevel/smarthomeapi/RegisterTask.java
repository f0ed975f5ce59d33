/*
 * Registers an account by sending username, password, mobile and nickname in one JSON body as a
 * USER_REGISTER command through the shared client, with no gateway serial. Unlike login, the reply
 * is not parsed and no session state is stored; the raw string goes to the ErrorListener's
 * onMessage. A JSON build failure becomes ERR_DATA_JSON_ERR and a command failure keeps the
 * exception's own error code.
 */
package com.jaltevel.smarthomeapi;

import com.jaltevel.smarthomeapi.callback.ErrorListener;
import com.jaltevel.smarthomeapi.enums.EnumCommandClass;
import com.jaltevel.smarthomeapi.enums.EnumErrorCode;
import com.jaltevel.smarthomeapi.jni.BackgroundTask;
import com.jaltevel.smarthomeapi.jni.HKSGClient;

import org.json.JSONException;
import org.json.JSONObject;

final class RegisterTask extends BackgroundTask<String> {
    final ErrorListener callback;
    final String username;
    final String password;
    final String mobile;
    final String nickname;

    RegisterTask(final String name, ErrorListener callback, String username, String password, String mobile, String nickname) {
        super(name);
        this.callback = callback;
        this.username = username;
        this.password = password;
        this.mobile = mobile;
        this.nickname = nickname;
    }

    @Override
    public void doInBackground() {
        JSONObject root = new JSONObject();
        try {
            HKSGClient client = SmarthomeClient.getInstance().getClient();
            // JSONObject.put with a null value removes the key, so any null field is left out of
            // the request rather than sent as JSON null.
            root.put("username", username);
            root.put("password", password);
            root.put("mobile", mobile);
            root.put("nickname", this.nickname);
            String msg = client.sendCommand("", EnumCommandClass.COMMAND_CLASS_USER.getValue(),
                    EnumCommandClass.UserCommandClass.USER_REGISTER.getValue(), root.toString(),
                    5);
            postResult(msg);
        } catch (JSONException e) {
            postError(EnumErrorCode.ERR_DATA_JSON_ERR);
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
        callback.onMessage(result);
    }
}
