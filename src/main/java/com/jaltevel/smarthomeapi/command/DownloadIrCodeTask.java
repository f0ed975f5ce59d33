/*
 * Background task that asks the gateway to fetch IR codes from a URL for one device service. It
 * sends deviceid, serviceid and url as JSON under the IR library command class, logs the raw
 * reply, and posts it. Gateway errors are posted with their own code and JSON errors as
 * ERR_DATA_JSON_ERR. The listener receives replies through onMessage and failures through onError.
 */
package com.jaltevel.smarthomeapi.command;

import android.util.Log;

import com.jaltevel.smarthomeapi.Gateway;
import com.jaltevel.smarthomeapi.HKSmarthomeException;
import com.jaltevel.smarthomeapi.callback.ErrorListener;
import com.jaltevel.smarthomeapi.enums.EnumCommandClass;
import com.jaltevel.smarthomeapi.enums.EnumErrorCode;
import com.jaltevel.smarthomeapi.jni.BackgroundTask;

import org.json.JSONException;
import org.json.JSONObject;

final class DownloadIrCodeTask extends BackgroundTask<String> {

    final ErrorListener callback;
    final int deviceId;
    final int serviceId;
    final String url;
    final Gateway gateway;

    DownloadIrCodeTask(String name, ErrorListener callback, int deviceId, int serviceId, String url, Gateway gateway) {
        super(name);
        this.callback = callback;
        this.deviceId = deviceId;
        this.serviceId = serviceId;
        this.url = url;
        this.gateway = gateway;
    }

    @Override
    public void doInBackground() {
        try {
            JSONObject param = new JSONObject();
            param.put("deviceid", deviceId);
            param.put("serviceid", serviceId);
            param.put("url", url);
            String revCmd = gateway.getClient().sendCommand(gateway.getSn(),
                    EnumCommandClass.COMMAND_CLASS_IR_LIBRARY.getValue(), 4, param.toString(), 20);
            // Writes the full reply to the Android error log under tag "dev#tempa" before posting
            // it.
            Log.e("dev#tempa", "revCmd:"+revCmd);
            postResult(revCmd);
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
