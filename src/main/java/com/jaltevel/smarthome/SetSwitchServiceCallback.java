/*
 * Reports a failed switch command to clients as 32, with the serial number and both parameters
 * joined by slashes, so sn "a" with 1 and 255 gives "a/1/255". Success is only logged.
 */
package com.jaltevel.smarthome;

import com.jaltevel.smarthome.helper.DebugLog;
import com.jaltevel.smarthomeapi.callback.ErrorListener;
import com.jaltevel.smarthomeapi.enums.EnumErrorCode;

class SetSwitchServiceCallback implements ErrorListener {

	final SmartHomeService service;

	final String sn;
	final int param1;
	final int param2;

	SetSwitchServiceCallback(SmartHomeService service, String sn, int param1, int param2) {
		this.service = service;
		this.sn = sn;
		this.param1 = param1;
		this.param2 = param2;
	}

	@Override
	public void onError(EnumErrorCode errorCode) {
		DebugLog.logError("setSwitchService onError = " + errorCode);
		service.broadcastToClients(32, -100,
				sn + "/" + param1 + "/" + param2);
	}

	@Override
	public void onMessage(String message) {
		DebugLog.logError("setSwitchService OK");
	}
}
