/*
 * Background task that sends a device's id, name, room id and visibility flag under the device
 * command class with DEVICE_UPDATE. It posts the reply string or the error code. The ErrorListener
 * receives the outcome through onMessage or onError.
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

/**
 * Sends a device's new name, room and visibility.
 */
final class UpdateDeviceTask extends BackgroundTask<String> {
    final ErrorListener callback;
    final int deviceId;
    final String name;
    final long roomId;
    final boolean visible;
    final Gateway gateway;

    /**
     * The first name parameter is the task name given to super. name1 is the device name that is
     * stored and sent.
     */
    UpdateDeviceTask(String name, ErrorListener callback, int deviceId, String name1, long roomId, boolean visible, Gateway gateway1) {
        super(name);
        this.callback = callback;
        this.deviceId = deviceId;
        this.name = name1;
        this.roomId = roomId;
        this.visible = visible;
        this.gateway = gateway1;
    }

    @Override
    public void doInBackground() {
        try {
            JSONObject j = new JSONObject();
            // The device id goes under "id", not "deviceid" as in the control tasks.
            j.put("id", deviceId);
            j.put("name", name);
            j.put("roomid", roomId);
            // Visibility is sent as an integer: true gives "visible":1 and false gives
            // "visible":0.
            j.put("visible", visible ? 1 : 0);
            String result = gateway.getClient().sendCommand(gateway.getSn(),
                    EnumCommandClass.COMMAND_CLASS_DEVICE.getValue(),
                    EnumCommandClass.GatewayDeviceCommandClass.DEVICE_UPDATE.getValue(),
                    j.toString(), 6);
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
