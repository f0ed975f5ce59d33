/*
 * Relays the outcome of an IR code download to clients, choosing the broadcast code from the
 * codeType given at construction: 2001 maps to 1018 and 2002 to 1019.
 */
package com.jaltevel.smarthome;

import com.jaltevel.smarthome.helper.DebugLog;
import com.jaltevel.smarthomeapi.callback.ErrorListener;
import com.jaltevel.smarthomeapi.enums.EnumErrorCode;

class DownloadIrCodeCallback implements ErrorListener {

	final SmartHomeService service;
	final int codeType;

	DownloadIrCodeCallback(SmartHomeService service, int codeType) {
		this.service = service;
		this.codeType = codeType;
	}

	@Override
	public void onError(EnumErrorCode errorCode) {
		DebugLog.logError("downloadIrCode onError = " + errorCode);
		// the code type selects which result is reported to the clients
		if (codeType == 2001) {
			service.broadcastToClients(1018, 33, errorCode.toString());
		} else if (codeType == 2002) {
			service.broadcastToClients(1019, 33, errorCode.toString());
		}
	}

	@Override
	public void onMessage(String message) {
		DebugLog.logError("downloadIrCode OK = " + message);
		// Any other codeType is reported neither here nor in onError; the reply text is passed
		// through unparsed with -100.
		if (codeType == 2001) {
			service.broadcastToClients(1018,
					-100, message);
		} else if (codeType == 2002) {
			service.broadcastToClients(1019, -100,
					message);
		}
	}
}
