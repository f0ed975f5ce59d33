/*
 * Background task that reads device data from the gateway. It sends {"id":deviceId} under the
 * device command class with DEVICE_READ and posts the reply string. Gateway failures are posted
 * with their own error code, and the ErrorListener receives the outcome through onMessage or
 * onError.
 */
package com.jaltevel.smarthomeapi.command;

import com.jaltevel.smarthomeapi.Gateway;
import com.jaltevel.smarthomeapi.HKSmarthomeException;
import com.jaltevel.smarthomeapi.callback.ErrorListener;
import com.jaltevel.smarthomeapi.enums.EnumCommandClass;
import com.jaltevel.smarthomeapi.enums.EnumErrorCode;
import com.jaltevel.smarthomeapi.jni.BackgroundTask;

final class ReadDeviceTask extends BackgroundTask<String> {

    final Gateway gateway;
    final ErrorListener callback;
    final long deviceId;

    ReadDeviceTask(String name, ErrorListener callback, Gateway gateway, long deviceId) {
        super(name);
        this.callback = callback;
        this.gateway = gateway;
        this.deviceId = deviceId;
    }

    @Override
    public void doInBackground() {
        try {
            // The body is built by string concatenation, so no JSONException can arise and only
            // HKSmarthomeException is caught. deviceId 0, as readDevice passes, gives {"id":0}.
            String params = "{\"id\":" + deviceId + "}";
            String result  = gateway.getClient().sendCommand(gateway.getSn(),
                    EnumCommandClass.COMMAND_CLASS_DEVICE.getValue(),
                    EnumCommandClass.GatewayDeviceCommandClass.DEVICE_READ.getValue(),
                    params, 6);
            postResult(result);
        } catch (HKSmarthomeException e) {
            e.printStackTrace();
            postError(e.getErrCode());
        }

    }

    @Override
    public void onError(EnumErrorCode enumErrorCode) {
        callback.onError(enumErrorCode);
    }

    @Override
    public void onSuccess(String result) {
        callback.onMessage(result);
    }
}
