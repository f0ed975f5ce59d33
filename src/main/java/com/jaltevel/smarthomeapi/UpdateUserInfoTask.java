/*
 * Updates user profile fields by sending a USER_INFO_UPDATE command through the shared client.
 * Mobile is always put, while nickname and the new password are included only when non-empty, so a
 * caller can change one field without sending the others. The raw reply reaches the
 * ErrorListener's onMessage. JSON build failures become ERR_DATA_JSON_ERR and command failures
 * keep their own error code.
 */
package com.jaltevel.smarthomeapi;

import android.text.TextUtils;

import com.jaltevel.smarthomeapi.callback.ErrorListener;
import com.jaltevel.smarthomeapi.enums.EnumCommandClass;
import com.jaltevel.smarthomeapi.enums.EnumErrorCode;
import com.jaltevel.smarthomeapi.jni.BackgroundTask;
import com.jaltevel.smarthomeapi.jni.HKSGClient;

import org.json.JSONException;
import org.json.JSONObject;

final class UpdateUserInfoTask extends BackgroundTask<String> {
    final ErrorListener callback;
    final String mobile;
    final String nickname;
    final String newPassword;

    UpdateUserInfoTask(final String name, ErrorListener callback, String mobile, String nickname, String newPassword) {
        super(name);
        this.callback = callback;
        this.mobile = mobile;
        this.nickname = nickname;
        this.newPassword = newPassword;
    }

    @Override
    public void doInBackground() {
        JSONObject root = new JSONObject();
        try {
            HKSGClient client = SmarthomeClient.getInstance().getClient();
            // Mobile is not checked, so a null mobile is dropped by put and an empty one is sent
            // as "".
            root.put("mobile", mobile);
            // TextUtils.isEmpty treats null and "" alike; for example, nickname "" with
            // newPassword "abc" sends only mobile and newpassword.
            if (!TextUtils.isEmpty(nickname)) {
                root.put("nickname", nickname);
            }
            if (!TextUtils.isEmpty(newPassword)) {
                root.put("newpassword", newPassword);
            }
            String msg = client.sendCommand("", EnumCommandClass.COMMAND_CLASS_USER.getValue(),
                    EnumCommandClass.UserCommandClass.USER_INFO_UPDATE.getValue(), root.toString(),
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
