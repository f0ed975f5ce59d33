/*
 * Receives the reply to a Z-Wave send-data request and only logs it; neither the message nor the
 * error reaches clients or the database.
 */
package com.jaltevel.smarthome;

import com.jaltevel.smarthome.helper.DebugLog;
import com.jaltevel.smarthomeapi.callback.ErrorListener;
import com.jaltevel.smarthomeapi.enums.EnumErrorCode;

class OptionZwaveSendDataCallback implements ErrorListener {

	final SmartHomeService service;

	OptionZwaveSendDataCallback(SmartHomeService service) {
		this.service = service;
	}

	@Override
	public void onError(EnumErrorCode errorCode) {
		DebugLog.logError("optionZwaveSendData onError = " + errorCode);
	}

	@Override
	public void onMessage(String message) {
		DebugLog.logError("optionZwaveSendData onMessage = " + message);
	}

}
