/*
 * Reacts to the forgot-password reply. On a zero "result" it deletes every row in the user table,
 * notifies observers and broadcasts 19 under request 1004. An unparsable reply broadcasts 31, and
 * a nonzero result broadcasts nothing.
 */
package com.jaltevel.smarthome;

import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.database.DatabaseContract.UserTable;
import com.jaltevel.smarthome.helper.DebugLog;
import com.jaltevel.smarthomeapi.UserApi;
import com.jaltevel.smarthomeapi.enums.EnumErrorCode;

import org.json.JSONException;
import org.json.JSONObject;

class ForgotPasswordCallback implements UserApi.ApiCallback {
    final SmartHomeService service;

    ForgotPasswordCallback(SmartHomeService service) {
        this.service = service;
    }

    @Override
    public void onError(EnumErrorCode enumErrorCode) {
        DebugLog.logError("forgotPassword onError = " + enumErrorCode);
        String errorStr = "";
        // Only the not-exist error gets a localized text; every other error code is sent with an
        // empty string.
        if (enumErrorCode == EnumErrorCode.ERR_USER_NOT_EXIST) {
            errorStr = service.getString(R.string.user_not_exist);
        }
        service.broadcastToClients(1004, 20, errorStr);
    }

    @Override
    public void onSuccess(String message) {
        DebugLog.logError("forgotPassword onMessage = " + message);
        JSONObject obj = null;
        try {
            obj = new JSONObject(message);
        } catch (Exception err) {
        }

        if (obj == null) {
            service.broadcastToClients(1004, 31, message);
        } else {
            try {
                if (obj.getInt("result") == 0) {
                    // A null selection and null args make the delete apply to all user rows, not
                    // just one account.
                    service.resolver.delete(UserTable.contentUri, null, null);
                    service.resolver.notifyChange(UserTable.contentUri, null, false);
                    service.broadcastToClients(1004, 19, null);
                    DebugLog.logError("forgotPassword user success");
                }
            } catch (JSONException e) {
                service.broadcastToClients(1004, 31, message);
            }
        }
    }
}
