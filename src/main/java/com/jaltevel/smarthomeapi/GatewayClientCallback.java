/*
 * Forwards connection events from the HKSGClient to the gateway's handler as message codes: 1 for
 * connected, 2 for disconnected and 3 for connect error.
 */
package com.jaltevel.smarthomeapi;

import com.jaltevel.smarthomeapi.jni.HKSGClient;

class GatewayClientCallback implements HKSGClient.ConnectionListener {
    GatewayClientCallback(Gateway gw) {
        this.gateway = gw;
    }
    final Gateway gateway;

    @Override
    public void onConnectError(HKSGClient.ConnectErrorCode error, HKSGClient client) {
        // Nothing is sent while no listener is set. Once a listener is set, gateway.handler must
        // also be non-null or obtainMessage throws a NullPointerException.
        if (gateway.listener != null) {
            gateway.handler.obtainMessage(3).sendToTarget();
        }
    }

    @Override
    public void onConnected(HKSGClient client) {
        if (gateway.listener != null) {
            gateway.handler.obtainMessage(1).sendToTarget();
        }
    }

    @Override
    public void onDisconnected(HKSGClient client) {
        if (gateway.listener != null) {
            gateway.handler.obtainMessage(2).sendToTarget();
        }
    }
}
