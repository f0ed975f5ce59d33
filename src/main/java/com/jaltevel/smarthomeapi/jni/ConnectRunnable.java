/*
 * Makes one connection attempt for an HKSGClient on the thread running it. It registers the client
 * as the HKClient listener, connects in the given mode, then calls client.getState() and reports
 * the outcome. Every ConnectionListener callback fires on this thread and is skipped when no
 * listener is set.
 */
package com.jaltevel.smarthomeapi.jni;

import com.jaltevel.smarthomeapi.SmarthomeLog;

class ConnectRunnable implements Runnable {
    final int mode;
    final HKSGClient client;

    ConnectRunnable(HKSGClient client, int mode) {

        this.client = client;
        this.mode = mode;

    }

    @Override
    public void run() {
        SmarthomeLog.logDebug("HKSGClient", "==============handler=======================");

        // Registering the client before connecting means broadcasts received once connected are
        // routed to it.
        client.mqttClient.setListener(client);
        if (client.mqttClient.connect(mode)) {
            SmarthomeLog.logDebug("HKSGClient", "connect success");

            if (client.connectionListener != null)
                client.connectionListener.onConnected(client);

            // If this thread was interrupted, getState() is not called and no disconnect callback
            // is made.
            if (!Thread.currentThread().isInterrupted()) {

                // Any value other than -1 is only logged and not reported to the listener.
                if (client.getState() == -1) { // 正常服务器断开
                    SmarthomeLog.logDebug("HKSGClient", "正常服务器断开");
                    if (client.connectionListener != null) {
                        client.connectionListener.onDisconnected(client);
                    }
                } else {
                    SmarthomeLog.logDebug("HKSGClient", "手动断开");
                }

            }

            SmarthomeLog.logDebug("HKSGClient", "exit handler");
        } else {
            SmarthomeLog.logDebug("HKSGClient", "connect error");
            // A failed connect is always reported as NotConnect; TimeOut and NeedLan are never
            // produced here.
            if (client.connectionListener != null)
                client.connectionListener.onConnectError(HKSGClient.ConnectErrorCode.NotConnect, client);
        }

    }
}
