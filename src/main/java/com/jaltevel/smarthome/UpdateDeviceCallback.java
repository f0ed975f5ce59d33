/*
 * Reports the result of a device update to clients under 1013 without storing anything. A JSON
 * reply with result 0 gives 19, and unparsable text or a missing result gives 31 with the raw
 * message. An error gives 20 with the enum name appended.
 */
package com.jaltevel.smarthome;

import com.jaltevel.smarthome.helper.DebugLog;
import com.jaltevel.smarthomeapi.callback.ErrorListener;
import com.jaltevel.smarthomeapi.enums.EnumErrorCode;

import org.json.JSONException;
import org.json.JSONObject;

class UpdateDeviceCallback implements ErrorListener {

	final SmartHomeService service;

	UpdateDeviceCallback (SmartHomeService service) {
		this.service = service;
	}

	@Override
	public void onError(EnumErrorCode errorCode) {
		DebugLog.logError("updateDevice onError = " + errorCode);
		String error = "updateDevice onError = " + errorCode;
		service.broadcastToClients(1013, 20, error);
	}

	@Override
	public void onMessage(String message) {
		DebugLog.logError("updateDevice onMessage = " + message);
		JSONObject json = null;
		try {
			json = new JSONObject(message);
		} catch (Exception e) {
		}
		if (json == null) {
			service.broadcastToClients(1013, 31, message);
		} else {
			try {
				// getInt also accepts a numeric string, so a result of "0" counts as success too.
				int result = json.getInt("result");
				if (result == 0) {
					service.broadcastToClients(1013, 19, null);
				}
			} catch (JSONException e) {
				DebugLog.logError("2222222 = " + e.getMessage());
				e.printStackTrace();
				service.broadcastToClients(1013, 31, message);
			}
		}
	}

}
