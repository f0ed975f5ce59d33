/*
 * Forwards the Z-Wave network parameter reply to clients under 1027 without parsing it. Success
 * sends the message text with 19 and an error sends the error code's string with 33.
 */
package com.jaltevel.smarthome;

import com.jaltevel.smarthome.helper.DebugLog;
import com.jaltevel.smarthomeapi.callback.ErrorListener;
import com.jaltevel.smarthomeapi.enums.EnumErrorCode;

class GetZwaveNetworkParameterCallback implements ErrorListener {

	final SmartHomeService service;

	GetZwaveNetworkParameterCallback(SmartHomeService service) {
		this.service = service;
	}

	@Override
	public void onError(EnumErrorCode errorCode) {
		DebugLog.logError("getzwaveNetworkParameter onError = " + errorCode);
		service.broadcastToClients(1027, 33, errorCode.toString());
	}

	@Override
	public void onMessage(String message) {
		DebugLog.logError("getzwaveNetworkParameter OK = " + message);
		service.broadcastToClients(1027, 19, message);
	}
}
