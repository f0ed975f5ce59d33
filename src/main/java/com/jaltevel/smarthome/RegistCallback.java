/*
 * Handles the reply to a user registration, holding the user name, nickname and password from
 * construction. On a JSON reply with result 0 it empties the user table, broadcasts 19 under 1001,
 * inserts one new row with those three values and notifies observers. Errors map known codes to
 * localized strings and go out as 20.
 */
package com.jaltevel.smarthome;

import android.content.ContentValues;

import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.database.DatabaseContract;
import com.jaltevel.smarthome.helper.DebugLog;
import com.jaltevel.smarthomeapi.callback.ErrorListener;
import com.jaltevel.smarthomeapi.enums.EnumErrorCode;

import org.json.JSONObject;

class RegistCallback implements ErrorListener {
	
	final String userName;
	final String nickName;
	final String password;
	final SmartHomeService service;
	
	RegistCallback(SmartHomeService service, String userName, String nickName, String password) {
		this.service = service;
		this.userName = userName;
		this.nickName = nickName;
		this.password = password;
	}
	
	@Override
	public void onError(EnumErrorCode errorCode) {
		DebugLog.logError("regist errorCode = " + errorCode);
		String error = "";
		// Four codes get localized text; any other code is broadcast with an empty string.
		if (errorCode == EnumErrorCode.ERR_USERNAME_EXIST) {
			error = service.getString(R.string.user_exist);
		} else if (errorCode == EnumErrorCode.ERR_COMMAND_TIMEOUT) {
			error = service.getString(R.string.error_timeout);
		} else if (errorCode == EnumErrorCode.ERR_DATA_PARAM_ERR) {
			error = service.getString(R.string.error_data_format);
		} else if (errorCode == EnumErrorCode.ERR_NETWORK_NOT_CONNECT) {
			error = service.getString(R.string.info_network_disconnected);
		}
		service.broadcastToClients(1001, 20, error);
	}

	@Override
	public void onMessage(String message) {
		DebugLog.logError("regist onMessage = " + message);
		JSONObject json = null;
		try {
			json = new JSONObject(message);
		} catch (Exception e) {
			
		}
		if (json == null) {
			service.broadcastToClients(1001, 31, message);
		} else {
			try {
				int result = json.getInt("result");
				if (result == 0) {
					// keep only the newly registered user
					service.resolver.delete(DatabaseContract.UserTable.contentUri, null, null);
					// 19 is broadcast after the delete but before the new row is inserted.
					service.broadcastToClients(1001, 19, null);
					ContentValues values = new ContentValues();
					values.put("userName", userName);
					values.put("nickName", nickName);
					values.put("password", password);

					service.resolver.insert(DatabaseContract.UserTable.contentUri, values);
					service.resolver.notifyChange(DatabaseContract.UserTable.contentUri, null, false);
				} 
			} catch (Exception e) {
				service.broadcastToClients(1001, 31, message);
			} 
		}
	}
}
