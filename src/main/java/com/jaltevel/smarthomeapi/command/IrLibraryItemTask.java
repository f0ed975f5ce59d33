/*
 * Background task that sends one IR library item for a device service. It builds a JSON object
 * with deviceid, serviceid, seq, itemid and vg1, sends it under the IR library command class with
 * operation 2, and posts the reply string. Gateway failures keep their own error code, and JSON
 * failures become ERR_DATA_JSON_ERR. The callbacks pass the result or error on to the
 * ErrorListener.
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

final class IrLibraryItemTask extends BackgroundTask<String> {
    final ErrorListener callback;
    final int deviceId;
    final int serviceId;
    final int itemId;
    final int seq;
    final int vg1;
    final Gateway gateway;

    /**
     * seq is taken before itemId, matching ControlCommands.setIrLibraryItem, which passes the two
     * in that order.
     */
    IrLibraryItemTask(String name, ErrorListener callback, int deviceId, int serviceId, int seq, int itemId, int vg1, Gateway gateway) {
        super(name);
        this.callback = callback;
        this.deviceId = deviceId;
        this.serviceId = serviceId;
        this.seq = seq;
        this.itemId = itemId;
        this.vg1 = vg1;
        this.gateway = gateway;
    }

    @Override
    public void doInBackground() {
        try {
            JSONObject param = new JSONObject();
            param.put("deviceid", deviceId);
            param.put("serviceid", serviceId);
            param.put("seq", seq);
            param.put("itemid", itemId);
            // vg1 is forwarded unchanged, with no check on its value.
            param.put("vg1", vg1);
            String result = gateway.getClient().sendCommand(gateway.getSn(),
                    EnumCommandClass.COMMAND_CLASS_IR_LIBRARY.getValue(), 2, param.toString(), 5);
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
