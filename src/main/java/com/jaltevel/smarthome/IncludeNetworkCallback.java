/*
 * Handles progress replies while a device is included into the network of the gateway given at
 * construction. Each message is parsed as JSON. Only result 0 with the config status acts: it
 * broadcasts the new device id with the gateway id and then hands the device object to saveDevice.
 */
package com.jaltevel.smarthome;

import com.jaltevel.smarthome.helper.DebugLog;
import com.jaltevel.smarthomeapi.callback.ErrorListener;
import com.jaltevel.smarthomeapi.enums.EnumCommandClass;
import com.jaltevel.smarthomeapi.enums.EnumErrorCode;

import org.json.JSONException;
import org.json.JSONObject;

class IncludeNetworkCallback implements ErrorListener {

	final SmartHomeService service;

	final String gatewayId;

	IncludeNetworkCallback(SmartHomeService service, String gatewayId) {
		this.service = service;
		this.gatewayId = gatewayId;
	}

	@Override
	public void onError(EnumErrorCode errorCode) {
		DebugLog.logError("includeNetwork onError = " + errorCode);
		// The error code is not passed on; clients get 20 with no text.
		service.broadcastToClients(20, -100, null);
	}

	@Override
	public void onMessage(String message) {
		DebugLog.logError("includeNetwork onMessage = " + message);
		JSONObject json = null;
		try {
			json = new JSONObject(message);
		} catch (Exception e) {
		}
		if (json == null) {
			service.broadcastToClients(31, -100, message);
		} else {
			try {
				int result = json.getInt("result");
				if (result == 0) {
					int status = json.getInt("status");
					if (status == EnumCommandClass.ZwaveNetworkManagmentCommandClass.NodeAddStatus.ADD_NODE_STATUS_CONFIG
							.getValue()) {
						JSONObject dev = json.getJSONObject("device");
						int devId = dev.getInt("id");
						// Clients are notified before saveDevice runs. A reply without a device
						// object or id throws into the catch below and broadcasts 31 instead.
						service.broadcastToClients(19, devId, gatewayId);
						service.saveDevice(gatewayId, dev);
					}
				}
			} catch (JSONException e) {
				service.broadcastToClients(31, -100, message);
				DebugLog.logError("readDevice 22222222 = " + e.getMessage());
				e.printStackTrace();
			}
		}
	}
}
