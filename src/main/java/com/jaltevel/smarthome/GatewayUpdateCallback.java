/*
 * Relays the result of a gateway app update to the service's clients. Each callback logs at error
 * level and broadcasts under code 1028: 33 with the error code's text on failure, or 19 with the
 * raw message on success.
 */
package com.jaltevel.smarthome;

import com.jaltevel.smarthome.helper.DebugLog;
import com.jaltevel.smarthomeapi.callback.ErrorListener;
import com.jaltevel.smarthomeapi.enums.EnumErrorCode;

class GatewayUpdateCallback implements ErrorListener {

    final SmartHomeService service;

    GatewayUpdateCallback(SmartHomeService serviceParam) {
        service = serviceParam;
    }

    @Override
    public void onError(EnumErrorCode errorCode) {
        DebugLog.logError("updateGatewayApp onError = " + errorCode);
        service.broadcastToClients(1028,
                33,
                errorCode.toString());
    }

    @Override
    public void onMessage(String msg) {
        DebugLog.logError("updateGatewayApp OK = " + msg);
        service.broadcastToClients(1028,
                19, msg);
    }
}
