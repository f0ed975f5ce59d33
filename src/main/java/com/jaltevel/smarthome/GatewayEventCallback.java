/*
 * Relays gateway messages and events from the native client onto the service's handler, so they
 * are processed on that handler's thread: messages become what 2 with a BroadcastPayload, and
 * events become what 4 with the raw string.
 */
package com.jaltevel.smarthome;

import android.os.Message;

import com.jaltevel.smarthomeapi.jni.HKSGClient;

class GatewayEventCallback implements HKSGClient.MessageListener {
    final SmartHomeService service;

    GatewayEventCallback(SmartHomeService service) {
        this.service = service;
    }

    @Override
    public void onMessage(String gatewaySn, final int deviceId,final int result,String devices) {
        Message msg = service.handler.obtainMessage();
        msg.what = 2;
        msg.obj = service.new BroadcastPayload(gatewaySn, deviceId, result, devices);
        service.handler.sendMessage(msg);
    }

    @Override
    public void onEvent(String gatewaySn,String Msg) {
        Message msg = service.handler.obtainMessage();
        msg.what = 4;
        msg.obj = Msg;
        service.handler.sendMessage(msg);
    }
}
