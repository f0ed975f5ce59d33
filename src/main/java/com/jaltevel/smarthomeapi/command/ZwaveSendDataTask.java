/*
 * Background task that sends raw Z-Wave data to one device through the gateway. It turns the byte
 * array into comma-separated hex text and wraps it in JSON with the device id, the function name
 * "ZW_SendData", an empty method and a 0/1 wait flag. It sends this under the device command class
 * with DEVICE_OTHER_OPTIONS. The JSON is logged before sending, and the reply or error is then
 * posted to the ErrorListener.
 */
package com.jaltevel.smarthomeapi.command;

import com.jaltevel.smarthomeapi.Gateway;
import com.jaltevel.smarthomeapi.HKSmarthomeException;
import com.jaltevel.smarthomeapi.SmarthomeLog;
import com.jaltevel.smarthomeapi.callback.ErrorListener;
import com.jaltevel.smarthomeapi.enums.EnumCommandClass;
import com.jaltevel.smarthomeapi.enums.EnumErrorCode;
import com.jaltevel.smarthomeapi.jni.BackgroundTask;

import org.json.JSONException;
import org.json.JSONObject;

final class ZwaveSendDataTask extends BackgroundTask<String> {

    final ErrorListener callback;
    final byte[] data;
    final int deviceId;
    final boolean waitflag;
    final Gateway gateway;
    ZwaveSendDataTask(String name, ErrorListener callback1, byte[] data1, int deviceId1, boolean waitflag1, Gateway gateway1) {
        super(name);
        this.callback = callback1;
        this.data = data1;
        this.deviceId = deviceId1;
        this.waitflag = waitflag1;
        this.gateway = gateway1;

    }

    @Override
    public void doInBackground() {
        try {
            byte[] tdata = data;
            // A null array becomes {0, 0}, so the param is "00,00,". An empty array stays empty
            // and gives an empty param string.
            if(tdata ==null){
                tdata = new byte[]{0, 0};
            }
            StringBuilder tparam = new StringBuilder();
            for (byte b: tdata) {
                // Each byte becomes two upper-case hex digits plus a comma, trailing comma
                // included. Negative bytes print as unsigned: {0x01, (byte) 0xFF} gives "01,FF,".
                tparam.append(String.format("%02X,", b));
            }

            JSONObject j = new JSONObject();
            j.put("id", deviceId);
            j.put("funname", "ZW_SendData");
            j.put("method", "");
            // The flag is sent as 1 when waiting for feedback is requested and 0 otherwise.
            j.put("waitflag", (waitflag ? 1:0));
            j.put("param", tparam.toString());

            // The full request JSON, including the hex payload, goes to the debug log.
            SmarthomeLog.logDebug("optionZwaveSendDataz#tempa", "json:" + j.toString());
            String result = gateway.getClient().sendCommand(gateway.getSn(),
                    EnumCommandClass.COMMAND_CLASS_DEVICE.getValue(),
                    EnumCommandClass.GatewayDeviceCommandClass.DEVICE_OTHER_OPTIONS.getValue(),
                    j.toString(), 6);
            postResult(result);
        }  catch (HKSmarthomeException e) {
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
