/*
 * Receives the reply to stopping a node exclusion and only logs it; neither the error nor the
 * message is broadcast to clients or stored.
 */
package com.jaltevel.smarthome;

import com.jaltevel.smarthome.helper.DebugLog;
import com.jaltevel.smarthomeapi.callback.ErrorListener;
import com.jaltevel.smarthomeapi.enums.EnumErrorCode;

class ExcludeNodeStopCallback implements ErrorListener {

	final SmartHomeService service;

	ExcludeNodeStopCallback(SmartHomeService service) {
		this.service = service;
	}

	@Override
	public void onError(EnumErrorCode errorCode) {
		DebugLog.logError("excludeNodeStop onError = " + errorCode);
	}

	@Override
	public void onMessage(String message) {
		DebugLog.logError("excludeNodeStop onMessage = " + message);
	}

}
