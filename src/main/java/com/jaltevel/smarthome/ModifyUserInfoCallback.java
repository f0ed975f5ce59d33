/*
 * Applies a successful nickname, password or profile-picture change to the local user row matching
 * userName, then reports to clients. Every broadcast goes to 1021 when requestType is 2004 and to
 * 1022 when it is 2005; any other requestType sends nothing. The codes are 19 after the update, 20
 * on an API error, and 31 when the reply cannot be parsed or lacks "result".
 */
package com.jaltevel.smarthome;

import android.content.ContentValues;
import android.text.TextUtils;

import com.jaltevel.smarthome.database.DatabaseContract.UserTable;
import com.jaltevel.smarthome.helper.DebugLog;
import com.jaltevel.smarthomeapi.callback.ErrorListener;
import com.jaltevel.smarthomeapi.enums.EnumErrorCode;

import org.json.JSONException;
import org.json.JSONObject;

class ModifyUserInfoCallback implements ErrorListener {

    final SmartHomeService service;
    /**
     * requestType only chooses which broadcast id is used; it does not select which fields change.
     */
    final int requestType;
    final String nickName;
    final String password;
    final String profileUri;
    final String userName;

    ModifyUserInfoCallback(SmartHomeService service, int requestType, String nickName, String password, String profileUri, String userName) {
        this.service = service;
        this.requestType = requestType;
        this.nickName = nickName;
        this.password = password;
        this.profileUri = profileUri;
        this.userName = userName;

    }

    @Override
    public void onError(EnumErrorCode enumErrorCode) {
        DebugLog.logError("modifyUserInfo onError = " + enumErrorCode);
        if (requestType == 2004) {
            service.broadcastToClients(1021, 20, "" + enumErrorCode);
        } else if (requestType == 2005) {
            service.broadcastToClients(1022, 20, "" + enumErrorCode);
        }
    }

    @Override
    public void onMessage(String message) {
        JSONObject obj = null;
        DebugLog.logError("modifyUserInfo onMessage = " + message);
        try {
            // Any parse failure leaves obj null, so the 31 broadcast is chosen below.
            obj = new JSONObject(message);
        } catch (Exception err) {
        }

        if (obj == null) {
            if (requestType == 2004) {
                service.broadcastToClients(1021, 31, message);
            } else if (requestType == 2005) {
                service.broadcastToClients(1022, 31, message);
            }
        } else {
            try {
                // A nonzero result leaves the database untouched and broadcasts nothing.
                if (obj.getInt("result") == 0) {
                    //change nickName or password or picUri to local database
                    ContentValues cv = new ContentValues();
                    // Null or empty values are omitted, so those columns keep their stored value;
                    // for example, giving only a nickname updates just nickName.
                    if (!TextUtils.isEmpty(nickName)) {
                        cv.put("nickName", nickName);
                    }
                    if (!TextUtils.isEmpty(password)) {
                        cv.put("password", password);
                    }

                    if (!TextUtils.isEmpty(profileUri)) {
                        cv.put("profileuri", profileUri);
                    }
                    // Rows are matched by the userName captured at construction, not by anything
                    // in the reply.
                    service.resolver.update(UserTable.contentUri, cv, "userName =?", new String[]{this.userName});
                    service.resolver.notifyChange(UserTable.contentUri, null, false);
                    cv.clear();
                    if (requestType == 2004) {
                        service.broadcastToClients(1021, 19, null);
                    } else if (requestType == 2005) {
                        service.broadcastToClients(1022, 19, null);
                    }
                    DebugLog.logError("modify user success");
                }
            } catch (JSONException e) {
                if (requestType == 2004) {
                    service.broadcastToClients(1021, 31, message);
                } else if (requestType == 2005) {
                    service.broadcastToClients(1022, 31, message);
                }
            }
        }
    }
}
