/*
 * Reports the result of a gateway bind request to the service's clients under 1008. onError builds
 * a message, using localized text for a wrong PIN or a timeout, and broadcasts it with 20.
 * onSuccess parses the reply as JSON. On result 0 it saves the gateway list, broadcasts 19 and
 * posts message 1 to the service handler after 3000 ms.
 */
package com.jaltevel.smarthome;

import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.helper.DebugLog;
import com.jaltevel.smarthomeapi.UserGatewayApi;
import com.jaltevel.smarthomeapi.enums.EnumErrorCode;

import org.json.JSONException;
import org.json.JSONObject;

class BindGatewayCallback implements UserGatewayApi.BindCallback {

	final SmartHomeService service;

	BindGatewayCallback (SmartHomeService service) {
		this.service = service;
	}

	@Override
	public void onError(EnumErrorCode errorCode) {
		DebugLog.logError("bindGateway onError = " + errorCode);
		String error = "bindGateway faild = " + errorCode;
		// Only these two codes get a localized string; any other code keeps the text built above,
		// with the enum name appended.
		if (errorCode == EnumErrorCode.ERR_PIN_ERROR) {
			error = service.getString(R.string.error_pin);
		} else if (errorCode == EnumErrorCode.ERR_COMMAND_TIMEOUT) {
			error = service.getString(R.string.error_timeout);
		}
		service.broadcastToClients(1008, 20, error);
	}

	@Override
	public void onSuccess(String message) {
		DebugLog.logError("bindGateway onMessage = " + message);
		JSONObject json = null;
		try {
			json = new JSONObject(message);
		} catch (Exception e) {
		}
		// json stays null only when the constructor above threw, so text that is not a JSON object
		// goes out unchanged with 31.
		if (json == null) {
			service.broadcastToClients(1008, 31, message);
		} else {
			try {
				int result = json.getInt("result");
				if (result == 0) {
					service.saveGatewayList(json);
					service.broadcastToClients(1008, 19, null);
					// schedule a follow-up message on the service handler
					service.handler.sendEmptyMessageDelayed(1, 3000);
				} else {
					service.broadcastToClients(1008, 20, "bindGateway faild = " + result);
				}
			} catch (JSONException e) {
				DebugLog.logError("2222222 = " + e.getMessage());
				e.printStackTrace();
				service.broadcastToClients(1008, 31, message);
			}
		}
	}
}
