/*
 * Represents one gateway known by serial number and shares the HKSGClient of the SmarthomeClient
 * it was built from. connect and disconnect connect the client directly when an IP is set, and
 * otherwise subscribe or unsubscribe by serial number. Connection state is read from the client's
 * bound flag. Events arrive through GatewayClientCallback, which posts codes to GatewayHandler,
 * which in turn calls GatewayListener.
 */
package com.jaltevel.smarthomeapi;

import android.os.Handler;
import android.os.Message;

import com.jaltevel.smarthomeapi.jni.HKSGClient;

public class Gateway {
    private HKSGClient client = null;
    private String ip = null;
    private String sn;

    GatewayListener listener = null;
    GatewayHandler handler = null;

    /**
     * The callback gets this gateway so its events can reach listener through handler.
     */
    HKSGClient.ConnectionListener clientCallback = new GatewayClientCallback(this);

    public Gateway(String sn, SmarthomeClient client) {
        super();

        this.sn = sn;
        this.client = client.getClient();
    }

    public String getSn() {
        return this.sn;
    }

    public void connect(int timeoutSeconds) {
        if (ip != null) {
            client.connect(timeoutSeconds);
        } else {
            client.subscribe(this.sn);
        }
    }

    public HKSGClient getClient() {
        return client;
    }

    public void disconnect() {
        if (ip != null) {
            client.disconnect();
        } else {
            client.unsubscribe(sn);
        }
    }

    /**
     * Both this and isConnected read only isBound; the client's own isConnected is used only by
     * toString.
     */
    public boolean isDisconnected() {
        return !client.isBound();
    }

    public boolean isConnected() {
        return client.isBound();
    }

    @Override
    public String toString() {
        return "HKGateway [sn=" + sn +
                ", ip=" + ip +
                ",type=" + (client.isBound() ? "lan" : "mqtt") +
                (client.isConnected() ? " connect" : " close") +
                "]";
    }

    static class GatewayHandler extends Handler {
        Gateway gateway;

        @Override
        public void handleMessage(Message msg) {

            if (gateway.listener != null) {
                // Codes 1, 2 and 3 match what GatewayClientCallback sends for connected,
                // disconnected and connect error. SmarthomeClient.MainHandler uses 2 and 3 the
                // other way round.
                switch (msg.what) {
                    case 1:
                        gateway.listener.onConnected(gateway);
                        break;
                    case 2:
                        gateway.listener.onDisconnected(gateway);
                        break;
                    case 3:
                        gateway.listener.onConnectError(gateway);
                        break;
                }
                super.handleMessage(msg);
            }
        }
    }

    public interface GatewayListener {
        void onConnected(Gateway gateway);

        void onDisconnected(Gateway gateway);

        void onConnectError(Gateway gateway);
    }
}
