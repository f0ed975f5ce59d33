/*
 * Background task that sets a color on a device service. It builds a JSON object with deviceid,
 * serviceid and the red, green, blue and white channel values, and sends it under the switch color
 * command class with SWITCH_COLOR_SET. The reply string is posted on success. Gateway failures are
 * posted with their own error code and JSON failures as ERR_DATA_JSON_ERR. onError and onSuccess
 * forward these to the ErrorListener's onError and onMessage.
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

final class SwitchColorSetTask extends BackgroundTask<String> {

    final ErrorListener callback;
    final int deviceId;
    final int serviceId;
    final int red;
    final int green;
    final int blue;
    final int white;
    final Gateway gateway;

    SwitchColorSetTask(String name, ErrorListener callback, int deviceId, int serviceId, int red, int green, int blue, int white, Gateway gateway) {
        super(name);
        this.callback = callback;
        this.deviceId = deviceId;
        this.serviceId = serviceId;
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.white = white;
        this.gateway = gateway;
    }

    @Override
    public void doInBackground() {
        try {
            //{"deviceid":72,"serviceid":78,"red":255,"green":255,"blue":255,"white":255}
            JSONObject param = new JSONObject();
            param.put("deviceid", deviceId);
            param.put("serviceid", serviceId);
            // Each channel is sent as given, with no clamping: red 300 is sent as "red":300.
            param.put("red", red);
            param.put("green", green);
            param.put("blue", blue);
            // white is always included, even when a caller only means to set RGB.
            param.put("white", white);

            String result = gateway.getClient().sendCommand(gateway.getSn(),
                    EnumCommandClass.COMMAND_CLASS_SWITCH_COLOR.getValue(), EnumCommandClass.SwitchColorCommandClass.SWITCH_COLOR_SET.getValue(), param.toString(), 5);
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
