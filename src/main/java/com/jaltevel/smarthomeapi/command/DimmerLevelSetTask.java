/*
 * Background task that sets a dimmer level. It packs the device id, service id, level and duration
 * into a JSON object and sends it through the gateway's client under the dimmer command class with
 * DIMMER_LEVEL_SET. The reply string goes to postResult. A gateway failure is posted with its own
 * error code, and a JSON building failure as ERR_DATA_JSON_ERR. onError and onSuccess pass these
 * on to the ErrorListener's onError and onMessage.
 */
package com.jaltevel.smarthomeapi.command;

import com.jaltevel.smarthomeapi.Gateway;
import com.jaltevel.smarthomeapi.HKSmarthomeException;
import com.jaltevel.smarthomeapi.callback.ErrorListener;
import com.jaltevel.smarthomeapi.enums.EnumCommandClass;
import com.jaltevel.smarthomeapi.enums.EnumErrorCode;
import com.jaltevel.smarthomeapi.jni.BackgroundTask;

import org.json.JSONException;
import org.json.JSONObject;

final class DimmerLevelSetTask extends BackgroundTask<String> {
    final ErrorListener callback;
    final int deviceId;
    final int serviceId;
    final int level;
    final int duration;
    final Gateway gateway;

    DimmerLevelSetTask(String name, ErrorListener callback, int deviceId, int serviceId, int level, int duration, Gateway gateway) {
        super(name);
        this.callback = callback;
        this.deviceId = deviceId;
        this.serviceId = serviceId;
        this.level = level;
        this.duration = duration;
        this.gateway = gateway;
    }

    @Override
    public void doInBackground() {
        try {
            //{"deviceid":93,"serviceid":98,"value":255,"duration":0}
            JSONObject param = new JSONObject();
            param.put("deviceid", deviceId);
            param.put("serviceid", serviceId);
            // The level goes under the key "value", the same key SwitchSetTask fills with 0 or
            // 255. Nothing here clamps it, so a level of 300 is sent as "value":300.
            param.put("value", level);
            param.put("duration", duration);
            String result = gateway.getClient().sendCommand(gateway.getSn(),
                    EnumCommandClass.COMMAND_CLASS_DIMMER.getValue(), EnumCommandClass.DimmerCommandClass.DIMMER_LEVEL_SET.getValue(), param.toString(), 5);
            postResult(result);
        } catch (HKSmarthomeException e) {
            e.printStackTrace();
            // The error code carried by the exception is passed through as-is instead of being
            // mapped to a generic code.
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
        callback.onMessage(result);
    }
}
