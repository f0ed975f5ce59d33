/*
 * Forwards the outcome of removing a failed node to clients under 1025. Success sends the raw
 * reply with -100 and an error sends the error code's string with 33, with no parsing or storage.
 */
package com.jaltevel.smarthome;

import com.jaltevel.smarthome.helper.DebugLog;
import com.jaltevel.smarthomeapi.callback.ErrorListener;
import com.jaltevel.smarthomeapi.enums.EnumErrorCode;

class RemoveFailedNodeCallback implements ErrorListener {

	final SmartHomeService service;

	RemoveFailedNodeCallback(SmartHomeService service) {
		this.service = service;
	}

	@Override
	public void onError(EnumErrorCode errorCode) {
		DebugLog.logError("removeFailedNode onError = " + errorCode);
		service.broadcastToClients(1025, 33, errorCode.toString());
	}

	@Override
	public void onMessage(String message) {
		DebugLog.logError("removeFailedNode OK = " + message);
		service.broadcastToClients(1025,
				-100, message);
	}
}
