/*
 * Handles the gateway-list reply. A zero "result" saves the list through the service, broadcasts
 * 19 under request 1003 and queues handler message 1 two seconds later. An error broadcasts 20
 * and, while the service state is 102, reschedules message 3.
 */
package com.jaltevel.smarthome;

import com.jaltevel.smarthome.helper.DebugLog;
import com.jaltevel.smarthomeapi.UserGatewayApi;
import com.jaltevel.smarthomeapi.enums.EnumErrorCode;

import org.json.JSONException;
import org.json.JSONObject;

class GetGatewayListCallback implements UserGatewayApi.ReadCallback {
    final SmartHomeService service;

    GetGatewayListCallback(SmartHomeService service) {
        this.service = service;
    }

    @Override
    public void onError(EnumErrorCode e) {
        DebugLog.logError("getGatewayList onError = " + e);
        service.broadcastToClients(1003, 20, "" + e);
        if (service.state == 102) {
            // Removing first keeps at most one pending message 3, so repeated errors do not stack
            // retries.
            service.handler.removeMessages(3);
            service.handler.sendEmptyMessageDelayed(3, 4000);
        }
    }

    @Override
    public void onSuccess(String message) {
        DebugLog.logError("getGatewayList txt:" + message);
        JSONObject obj = null;
        try {
            obj = new JSONObject(message);
        } catch (Exception err) {
        }

        if (obj == null) {
            service.broadcastToClients(1003, 31, message);
        } else {
            try {
                if (obj.getInt("result") == 0) {
                    //delay to for get device list
                    service.saveGatewayList(obj);
                    service.broadcastToClients(1003, 19, null);
                    // This is queued after saveGatewayList, so the list is already saved when
                    // message 1 is queued.
                    service.handler.sendEmptyMessageDelayed(1, 2000);
                }
            } catch (JSONException e) {
                DebugLog.logError("getGatewayList json error =" + e.getMessage());
                e.printStackTrace();
                service.broadcastToClients(1003, 31, message);
            }
        }
    }
}
