/*
 * Handles replies from a node exclusion. Each message is parsed as JSON. On result 0 with the
 * remove-done status it broadcasts 19, and when the reply names a device with a nonzero id it
 * deletes that device's rows from the device table and notifies its observers. Errors are only
 * logged, and unparsable replies or missing fields go to clients as 31.
 */
package com.jaltevel.smarthome;

import com.jaltevel.smarthome.database.DatabaseContract;
import com.jaltevel.smarthome.helper.DebugLog;
import com.jaltevel.smarthomeapi.callback.ErrorListener;
import com.jaltevel.smarthomeapi.enums.EnumCommandClass;
import com.jaltevel.smarthomeapi.enums.EnumErrorCode;

import org.json.JSONException;
import org.json.JSONObject;

class ExcludeNodeCallback implements ErrorListener {

	final SmartHomeService service;

	ExcludeNodeCallback(SmartHomeService service) {
		this.service = service;
	}

	@Override
	public void onError(EnumErrorCode errorCode) {
		DebugLog.logError("excludeNode onError = " + errorCode);
	}

	@Override
	public void onMessage(String message) {
		DebugLog.logError("excludeNode onMessage = " + message);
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
					// Replies with any other status send nothing.
					if (status == EnumCommandClass.ZwaveNetworkManagmentCommandClass.NodeRemoveStatus.REMOVE_NODE_STATUS_DONE
							.getValue()) {
						service.broadcastToClients(19, -100, null);
						// isNull is true both when the key is absent and when it holds JSON null,
						// so in either case the code only logs.
						if (json.isNull("device") || json.get("device") == null) {
							DebugLog.logError("nodeid is 0 --> This device is not mine in current gateway.");
						} else {
							JSONObject dev = json.getJSONObject("device");
							int nodeId = dev.getInt("id");
							if (nodeId != 0) {
								// The selection matches on devid alone, so rows with this id are
								// removed whatever their gateway id; id 7 becomes the argument
								// "7".
								service.resolver
										.delete(DatabaseContract.DeviceTable.contentUri,
												"devid =?",
												new String[] { ""
														+ nodeId });
								service.resolver.notifyChange(
										DatabaseContract.DeviceTable.contentUri, null, false);
							} else {
								DebugLog.logError("nodeid is 0 --> This device is not mine in current gateway.");
							}
						}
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
