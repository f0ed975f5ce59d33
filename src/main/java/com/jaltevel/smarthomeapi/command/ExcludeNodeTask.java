/*
 * Runs Z-Wave node removal on a gateway in the background and relays each reply to an
 * ErrorListener. doInBackground opens a Session for the remove command and writes mode 1. It then
 * reads and posts replies until the status ends the process, the task is cancelled, or a read
 * fails with anything but a timeout. The listener receives replies through onMessage and errors
 * through onError.
 */
package com.jaltevel.smarthomeapi.command;

import com.jaltevel.smarthomeapi.Gateway;
import com.jaltevel.smarthomeapi.HKSmarthomeException;
import com.jaltevel.smarthomeapi.SmarthomeLog;
import com.jaltevel.smarthomeapi.callback.ErrorListener;
import com.jaltevel.smarthomeapi.enums.EnumCommandClass;
import com.jaltevel.smarthomeapi.enums.EnumErrorCode;
import com.jaltevel.smarthomeapi.jni.BackgroundTask;
import com.jaltevel.smarthomeapi.jni.HKSGClient;

import org.json.JSONException;
import org.json.JSONObject;

final class ExcludeNodeTask extends BackgroundTask<String> {
    final Gateway manager;
    final ErrorListener callback;

    ExcludeNodeTask(String name, ErrorListener callback, Gateway manager) {
        super(name);
        this.callback = callback;
        this.manager = manager;
    }

    @Override
    public void doInBackground() {
        HKSGClient client = manager.getClient();
        HKSGClient.Session session = client.new Session(EnumCommandClass.COMMAND_CLASS_ZWAVE_NETWORK_MANAGMENT.getValue(),
                EnumCommandClass.ZwaveNetworkManagmentCommandClass.ZWAVE_NODE_REMOVE.getValue());
        // Mode 1 is fixed here; StopExcludeNodeTask sends mode 5 on the same command.
        session.write(manager.getSn(), String.format("{\"mode\":%d}", 1));
        while (!isCancelled()) {
            try {
                String resultMsg = session.read(8);
                JSONObject resultObj = new JSONObject(resultMsg);
                // A reply without a status field counts as 0, so it keeps the loop reading unless
                // 0 equals the busy code.
                int status = resultObj.optInt("status", 0);
                // Posting comes before the stop test, so a reply with status 6 still reaches the
                // listener before the loop ends.
                postResult(resultMsg);
                // stop when the network is busy or status has reached 6
                if (status == EnumErrorCode.ERR_ZW_NETWORK_BUSY.getValue() || status >= 6) {
                    break;
                }
            } catch (HKSmarthomeException e) {
                e.printStackTrace();
                postError(e.getErrCode());
                // A timeout is reported each time it occurs and reading continues; any other error
                // code stops the task.
                if (e.getErrCode() != EnumErrorCode.ERR_COMMAND_TIMEOUT) {
                    break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A malformed reply is reported without ending the loop.
                postError(EnumErrorCode.ERR_DATA_JSON_ERR);
            }
        }
        session.close();
        SmarthomeLog.logDebug("ZwaveManager", "excludeNode程完成");
    }

    @Override
    public void onError(EnumErrorCode errCode) {
        callback.onError(errCode);
    }

    @Override
    public void onSuccess(String result) {
        callback.onMessage(result);
    }
}
