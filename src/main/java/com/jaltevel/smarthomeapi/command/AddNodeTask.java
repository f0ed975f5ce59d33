/*
 * Starts Z-Wave node inclusion on a gateway and passes each reply to an ErrorListener from a
 * background thread. doInBackground opens one Session for the network-management add-node command
 * and writes the mode as JSON. It then reads replies until the mode or the status says to stop,
 * the task is cancelled, or a read fails with anything other than a timeout. onError and onSuccess
 * pass whatever the task posts on to the listener's onError and onMessage.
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

final class AddNodeTask extends BackgroundTask<String> {
    final Gateway manager;
    /**
     * Written into the request as {"mode":n}; when it is 5, the loop also stops after the first
     * parsed reply.
     */
    final int mode;
    final ErrorListener callback;

    AddNodeTask(String name, ErrorListener callback, Gateway manager, int mode) {
        super(name);
        this.callback = callback;
        this.manager = manager;
        this.mode = mode;
    }

    @Override
    public void doInBackground() {
        HKSGClient client = manager.getClient();
        HKSGClient.Session session = client.new Session(EnumCommandClass.COMMAND_CLASS_ZWAVE_NETWORK_MANAGMENT.getValue(),
                EnumCommandClass.ZwaveNetworkManagmentCommandClass.ZWAVE_NODE_ADD.getValue());
        // The single write comes before any read; with mode 3 the payload is {"mode":3}.
        session.write(manager.getSn(), String.format("{\"mode\":%d}", mode));
        while (!isCancelled()) {
            try {
                String resultMsg = session.read(8);
                JSONObject resultObj = new JSONObject(resultMsg);
                // A reply without a status field counts as 0, so with any mode other than 5 the
                // loop keeps reading.
                int status = resultObj.optInt("status", 0);
                // Each reply is posted in full before the stop test, so the reply that ends the
                // loop also reaches the listener.
                postResult(resultMsg);
                // mode 5 reads a single reply; other modes keep reading until status reaches 7
                if (mode == 5 || status >= 7) {
                    break;
                }
            } catch (HKSmarthomeException e) {
                e.printStackTrace();
                postError(e.getErrCode());
                // A timeout is reported but the loop keeps reading, so a slow inclusion can
                // continue; any other gateway error ends it.
                if (e.getErrCode() != EnumErrorCode.ERR_COMMAND_TIMEOUT) {
                    break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A reply that is not JSON is reported, and the loop reads again without stopping.
                postError(EnumErrorCode.ERR_DATA_JSON_ERR);
            }
        }
        // Reached on every exit from the loop, so the session is closed after a break and after
        // cancellation.
        session.close();
        SmarthomeLog.logDebug("ZwaveManager", "入网线程完成");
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
