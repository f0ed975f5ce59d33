/*
 * Receives the reply to stopping network inclusion and only logs it; neither errors nor messages
 * are broadcast or stored.
 */
package com.jaltevel.smarthome;

import com.jaltevel.smarthome.helper.DebugLog;
import com.jaltevel.smarthomeapi.callback.ErrorListener;
import com.jaltevel.smarthomeapi.enums.EnumErrorCode;

class StopIncludeNetworkCallback implements ErrorListener {

	final SmartHomeService service;

	StopIncludeNetworkCallback(SmartHomeService service) {
		this.service = service;
	}

	@Override
	public void onError(EnumErrorCode errorCode) {
		DebugLog.logError("stopIncludeNetwork onError = " + errorCode);
	}

	@Override
	public void onMessage(String message) {
		DebugLog.logError("stopIncludeNetwork onMessage = " + message);
	}

}
