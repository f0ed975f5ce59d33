/*
 * Passes a gateway details reply straight to clients under 1026. Success sends the raw message
 * with 19 and failure sends the error enum's text with 33, with no parsing or storage.
 */
package com.jaltevel.smarthome;

import com.jaltevel.smarthome.helper.DebugLog;
import com.jaltevel.smarthomeapi.callback.ErrorListener;
import com.jaltevel.smarthomeapi.enums.EnumErrorCode;

class GetGatewayDetailsCallback implements ErrorListener {

	final SmartHomeService service;

	GetGatewayDetailsCallback(SmartHomeService service) {
		this.service = service;
	}

	@Override
	public void onError(EnumErrorCode errorCode) {
		DebugLog.logError("getGatewayDetails onError = " + errorCode);
		service.broadcastToClients(1026, 33, errorCode.toString());
	}

	@Override
	public void onMessage(String message) {
		DebugLog.logError("getGatewayDetails OK = " + message);
		service.broadcastToClients(1026, 19, message);
	}
}
