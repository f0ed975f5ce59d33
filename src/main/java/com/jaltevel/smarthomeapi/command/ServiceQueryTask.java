/*
 * Background task that queries the current state of one service. It takes the device id, service
 * id and command class key from the Service object, sends {"deviceid":…,"serviceid":…} with
 * operation 1, and posts the reply. Gateway failures keep their code, and JSON failures become
 * ERR_DATA_JSON_ERR. The ErrorListener receives the outcome.
 */
package com.jaltevel.smarthomeapi.command;

import com.jaltevel.smarthomeapi.Gateway;
import com.jaltevel.smarthomeapi.HKSmarthomeException;
import com.jaltevel.smarthomeapi.callback.ErrorListener;
import com.jaltevel.smarthomeapi.enums.EnumErrorCode;
import com.jaltevel.smarthomeapi.jni.BackgroundTask;
import com.jaltevel.smarthomeapi.services.Service;

import org.json.JSONException;
import org.json.JSONObject;

final class ServiceQueryTask extends BackgroundTask<String> {

    final ErrorListener callback;
    final Service service;
    final Gateway gateway;

    ServiceQueryTask(String name, ErrorListener callback, Service service, Gateway gateway) {
        super(name);
        this.callback = callback;
        this.service = service;
        this.gateway = gateway;
    }

    @Override
    public void doInBackground() {
        try {
            //{"deviceid":93,"serviceid":98}
            JSONObject param = new JSONObject();
            param.put("deviceid", service.getDeviceId());
            param.put("serviceid", service.getServiceId());
            // The command class comes from the service itself, so one task handles every service
            // type. The operation is always 1.
            String result = gateway.getClient().sendCommand(gateway.getSn(),
                    service.getServiceKey(), 1, param.toString(), 5);
            postResult(result);
        } catch (HKSmarthomeException e) {
            e.printStackTrace();
            postError(e.getErrCode());
        } catch (JSONException e) {
            e.printStackTrace();
            postError(EnumErrorCode.ERR_DATA_JSON_ERR);
        }
    }

    @Override
    public void onError(EnumErrorCode enumErrorCode) {
        callback.onError(enumErrorCode);
    }

    @Override
    public void onSuccess(String result) {
        // The state reply reaches the caller through onMessage, the same way as the replies to
        // control commands.
        callback.onMessage(result);
    }
}
