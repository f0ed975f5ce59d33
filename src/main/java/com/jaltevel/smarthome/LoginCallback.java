/*
 * Handles the reply to a login request made with a given email and password. Errors become a
 * localized message that is broadcast under code 1002 with 20. A successful reply is parsed as
 * JSON. When its result is 0, the service's shared user object is filled in, the device flag is
 * saved and clients get code 19. The local user table is then brought in line with this account
 * before the service handler is signalled.
 */
package com.jaltevel.smarthome;

import android.content.ContentValues;
import android.database.Cursor;

import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.database.DatabaseContract.DeviceTable;
import com.jaltevel.smarthome.database.DatabaseContract.GatewayTable;
import com.jaltevel.smarthome.database.DatabaseContract.RoomTable;
import com.jaltevel.smarthome.database.DatabaseContract.UserTable;
import com.jaltevel.smarthome.helper.DebugLog;
import com.jaltevel.smarthome.helper.UserPreferences;
import com.jaltevel.smarthome.user.User;
import com.jaltevel.smarthomeapi.callback.ErrorListener;
import com.jaltevel.smarthomeapi.enums.EnumErrorCode;

import org.json.JSONException;
import org.json.JSONObject;

class LoginCallback implements ErrorListener {

    final SmartHomeService service;

    /**
     * initializes current instance.
     *
     * @param serviceInstance the SmartHomeService instance
     * @param userEmail       the E_Mail
     * @param userPassword    the password
     */
    LoginCallback(SmartHomeService serviceInstance, String userEmail, String userPassword) {
        // The credentials are kept so onMessage can store them once the server accepts the login.
        service = serviceInstance;
        email = userEmail;
        password = userPassword;
    }

    final String email;
    final String password;

    @Override
    public void onError(EnumErrorCode errorCode) {
        // Four known error codes each get their own string resource, and every other code maps to
        // the unknown-error text.
        String errorMsg;
        DebugLog.logError("login errorCode = " + errorCode);
        if (errorCode == EnumErrorCode.ERR_USER_NOT_EXIST) {
            errorMsg = service.getString(R.string.user_not_exist);
        } else if (errorCode == EnumErrorCode.ERR_PASSWORD_ERROR) {
            errorMsg = service.getString(R.string.user_error_password);
        } else if (errorCode == EnumErrorCode.ERR_COMMAND_TIMEOUT) {
            errorMsg = service.getString(R.string.error_timeout);
        } else if (errorCode == EnumErrorCode.ERR_NETWORK_NOT_CONNECT) {
            errorMsg = service.getString(R.string.info_network_disconnected);
        } else {
            errorMsg = service.getString(R.string.unknown_error);
        }
        service.broadcastToClients(1002, 20,
                errorMsg);
    }

    @Override
    public void onMessage(String msg) {
        DebugLog.logError("login OK, msg:" + msg);
        JSONObject resp = null;
        // A reply that is not valid JSON leaves resp null, so the raw text is broadcast with 31
        // instead.
        try {
            resp = new JSONObject(msg);
        } catch (Exception e) {
        }
        if (resp == null) {
            service.broadcastToClients(1002,
                    31, msg);
        } else {
            try {
                int result = resp.getInt("result");
                if (result == 0) {
                    String nickName = "";
                    // A missing user object or nickname field makes getJSONObject or getString
                    // throw JSONException, which ends in the same 31 broadcast below.
                    JSONObject user = resp.getJSONObject("user");
                    if (user != null) {
                        nickName = user.getString("nickname");
                    }
                    /**
                     * 将登陆成功的用户信息存放到数据库中
                     */
                    if (service.user == null) {
                        // The user object lives on the service and is created on first login, then
                        // overwritten on each later one.
                        service.user = new User();
                    }
                    service.user.mEmail = email;
                    service.user.mNickName = nickName;
                    service.user.mPassword = password;
                    // True only when the reply has a gateways array with at least one entry; an
                    // absent key or an empty array stores false.
                    UserPreferences.getInstance().setHasDevice(resp.has("gateways") && resp.getJSONArray("gateways").length() > 0);
                    // Clients hear of success before the database is written.
                    service.broadcastToClients(1002,
                            19, null);
                    ContentValues values = new ContentValues();
                    values.put("userName", email);
                    values.put("nickName", nickName);
                    values.put("password", password);

                    // Reads every stored user row to decide between an insert, an update or wiping
                    // cached data.
                    Cursor cursor = service.resolver.query(UserTable.contentUri, null, null, null,
                            null);
                    if (cursor != null) {
                        if (cursor.getCount() == 0) {
                            service.resolver.insert(UserTable.contentUri, values);
                        } else {
                            // Each row is checked on its own. A row with the same name, after
                            // trimming the stored value, is updated in place. Any other row clears
                            // the gateway, device, room and user tables and inserts this user. For
                            // example, a table holding only another account's row ends up with
                            // just this user and no gateways, devices or rooms.
                            while (cursor.moveToNext()) {
                                String userName = cursor
                                        .getString(cursor
                                                .getColumnIndex("userName"));
                                if (userName.trim().equals(email)) {
                                    service.resolver.update(UserTable.contentUri, values,
                                            "userName =? ",
                                            new String[]{
                                                email
                                            });
                                } else {
                                    service.resolver.delete(GatewayTable.contentUri, null, null);
                                    service.resolver.delete(DeviceTable.contentUri, null, null);
                                    service.resolver.delete(RoomTable.contentUri, null, null);
                                    service.resolver.delete(UserTable.contentUri, null, null);
                                    service.resolver.insert(UserTable.contentUri, values);
                                }
                            }
                        }
                        cursor.close();
                    }
                    // Observers of the user table are told of the change without requesting a
                    // network sync.
                    service.resolver.notifyChange(UserTable.contentUri, null, false);
                    service.handler.sendEmptyMessage(3);
                }
            } catch (JSONException e) {
                service.broadcastToClients(1002,
                        31, msg);
            }
        }
    }
}
