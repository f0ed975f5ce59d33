/*
 * Stops a running Z-Wave node removal by sending mode 5 on the same remove command that
 * ExcludeNodeTask starts with mode 1. doInBackground opens a Session, writes the mode, and waits
 * for one reply that parses as JSON. That reply goes to the listener's onMessage, and errors go to
 * onError. The session is closed after the loop, however the loop ends.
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

final class StopExcludeNodeTask extends BackgroundTask<String> {
    final Gateway manager;
    final ErrorListener callback;

    StopExcludeNodeTask(String name, ErrorListener callback, Gateway manager) {
        super(name);
        this.callback = callback;
        this.manager = manager;
    }

    @Override
    public void doInBackground() {
        HKSGClient client = manager.getClient();
        HKSGClient.Session session = client.new Session(EnumCommandClass.COMMAND_CLASS_ZWAVE_NETWORK_MANAGMENT.getValue(),
                EnumCommandClass.ZwaveNetworkManagmentCommandClass.ZWAVE_NODE_REMOVE.getValue());
        // The payload is {"mode":5}; the task does not inspect any status field in the answer.
        session.write(manager.getSn(), String.format("{\"mode\":%d}", 5));
        while (!isCancelled()) {
            try {
                // A read error is reported once and ends this loop, as do a valid reply
                // and cancellation.
                String resultMsg = session.read(8);
                // a reply that is not valid JSON is reported and read again
                new JSONObject(resultMsg);
                // Parsing only checks the reply; the original string is what gets posted.
                postResult(resultMsg);
                break;
            } catch (HKSmarthomeException e) {
                e.printStackTrace();
                postError(e.getErrCode());
                // Timeouts also end the loop here, whereas ExcludeNodeTask keeps reading after
                // one.
                break;
            } catch (JSONException e) {
                e.printStackTrace();
                postError(EnumErrorCode.ERR_DATA_JSON_ERR);
            }
        }
        session.close();
        SmarthomeLog.logDebug("ZwaveManager", "停止移除节点 程完成");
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
