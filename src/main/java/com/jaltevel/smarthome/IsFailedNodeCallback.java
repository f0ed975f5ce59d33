/*
 * Forwards the failed-node check to clients under 1024. Success sends the raw reply with -100 and
 * an error sends the error code's text with 33; nothing is parsed or stored.
 */
package com.jaltevel.smarthome;

import com.jaltevel.smarthome.helper.DebugLog;
import com.jaltevel.smarthomeapi.callback.ErrorListener;
import com.jaltevel.smarthomeapi.enums.EnumErrorCode;

class IsFailedNodeCallback implements ErrorListener {

	final SmartHomeService service;

	IsFailedNodeCallback(SmartHomeService service) {
		this.service = service;
	}

	@Override
	public void onError(EnumErrorCode errorCode) {
		DebugLog.logError("isFailedNode onError = " + errorCode);
		service.broadcastToClients(1024, 33, errorCode.toString());
	}

	@Override
	public void onMessage(String message) {
		DebugLog.logError("isFailedNode OK = " + message);
		service.broadcastToClients(1024,
				-100, message);
	}
}
