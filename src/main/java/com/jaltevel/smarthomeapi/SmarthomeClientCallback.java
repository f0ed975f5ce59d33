/*
 * Turns client connection events into codes 1, 2 and 3 on the SmarthomeClient's main handler.
 */
package com.jaltevel.smarthomeapi;

import com.jaltevel.smarthomeapi.jni.HKSGClient;

class SmarthomeClientCallback implements HKSGClient.ConnectionListener {
    final SmarthomeClient owner;

    SmarthomeClientCallback(SmarthomeClient owner) {
        this.owner = owner;
    }

    @Override
    public void onConnectError(HKSGClient.ConnectErrorCode error, HKSGClient client) {
        // Pruning first drops gateways whose clients are no longer bound before the listener hears
        // of the failure.
        owner.gatewayManager.removeDisconnected();
        owner.handler.obtainMessage(2).sendToTarget();
    }

    @Override

    public void onConnected(HKSGClient client) {
        owner.handler.obtainMessage(1).sendToTarget();
    }

    @Override
    public void onDisconnected(HKSGClient client) {
        owner.gatewayManager.removeDisconnected();
        owner.handler.obtainMessage(3).sendToTarget();
    }
}
