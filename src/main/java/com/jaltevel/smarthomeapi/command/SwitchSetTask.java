/*
 * Background task that switches a device service on or off. It maps the boolean status to a
 * numeric value, sends deviceid, serviceid and value under the switch command class with
 * SWITCH_SET, and posts the reply. Gateway errors keep their code, and JSON errors become
 * ERR_DATA_JSON_ERR. The ErrorListener receives the outcome through onMessage or onError.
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

final class SwitchSetTask extends BackgroundTask<String> {
    final ErrorListener callback;
    final int deviceId;
    final int serviceId;
    final boolean status;
    final Gateway gateway;

    SwitchSetTask(String name, ErrorListener callback, int deviceId, int serviceId, boolean status, Gateway gateway) {
        super(name);
        this.callback = callback;
        this.deviceId = deviceId;
        this.serviceId = serviceId;
        this.status = status;
        this.gateway = gateway;
    }

    @Override
    public void doInBackground() {
        try {
            //{"deviceid":93,"serviceid":98,"value":255}
            JSONObject param = new JSONObject();
            param.put("deviceid", deviceId);
            param.put("serviceid", serviceId);
            // The boolean is sent as a number: true gives "value":255 and false gives "value":0.
            // No value in between is possible here, unlike the dimmer task, which uses the same
            // key.
            param.put("value", (status ? 255 : 0));
            String result = this.gateway.getClient().sendCommand(gateway.getSn(),
                    EnumCommandClass.COMMAND_CLASS_SWITCH.getValue(), EnumCommandClass.SwitchCommandClass.SWITCH_SET.getValue(), param.toString(), 5);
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
        callback.onMessage(result);
    }
}
