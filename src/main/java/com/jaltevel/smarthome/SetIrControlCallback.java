/*
 * Forwards the reply to an IR control command to clients under 1023 with -100; errors are only
 * logged and are not broadcast.
 */
package com.jaltevel.smarthome;

import com.jaltevel.smarthome.helper.DebugLog;
import com.jaltevel.smarthomeapi.callback.ErrorListener;
import com.jaltevel.smarthomeapi.enums.EnumErrorCode;

class SetIrControlCallback implements ErrorListener {

	final SmartHomeService service;

	SetIrControlCallback(SmartHomeService service) {
		this.service = service;
	}

	@Override
	public void onError(EnumErrorCode errorCode) {
		DebugLog.logError("setIRControl onError = " + errorCode);
	}

	@Override
	public void onMessage(String message) {
		DebugLog.logError("setIRControl OK = " + message);
		service.broadcastToClients(1023, -100, message);
	}
}
