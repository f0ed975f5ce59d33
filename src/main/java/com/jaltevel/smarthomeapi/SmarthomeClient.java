/*
 * Process-wide client: init creates the instance and the task classes read it through getInstance.
 * It owns one HKSGClient, the GatewayManager and a MainHandler on the main looper.
 * SmarthomeClientCallback receives client connection events and posts codes to that handler, which
 * calls the ConnectionListener given to connect. applyConfig pushes ClientConfig settings into
 * HKMqttClient and BackgroundTask.
 */
package com.jaltevel.smarthomeapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jaltevel.smarthomeapi.core.HKMqttClient;
import com.jaltevel.smarthomeapi.jni.BackgroundTask;
import com.jaltevel.smarthomeapi.jni.HKSGClient;

public class SmarthomeClient {
    /**
     * Null until init runs; each call to init replaces it with a new client.
     */
    private static SmarthomeClient instance;

    private ConnectionListener listener = null;
    MainHandler handler = null;

    GatewayManager gatewayManager;

    private HKSGClient client;


    /**
     * Created during field initialisation, before handler exists. It is registered with the client
     * only at the end of the constructor, after handler is set.
     */
    private HKSGClient.ConnectionListener clientCallback = new SmarthomeClientCallback(this);


    public SmarthomeClient(Context ctx) {
        GatewayManager.setContext(ctx);
        this.gatewayManager = new GatewayManager();
        this.client = new HKSGClient();
        this.handler = new MainHandler(this);
        this.client.setListener(this.clientCallback);

    }

    public static SmarthomeClient getInstance() {
        return instance;
    }

    public static void init(Context context) {
        instance = new SmarthomeClient(context);
    }

    public void applyConfig(ClientConfig co) {
        if (co != null) {
            if (co.getMqttServer() != null) {
                HKMqttClient.getInstance().setServerUrl(co.getMqttServer());
            }
            if (co.getMqttTopic() != null) {
                HKMqttClient.getInstance().setClientId(co.getMqttTopic());
            }
            // The LAN setting maps directly onto BackgroundTask.useHandler.
            BackgroundTask.useHandler = co.isLanEnabled();

        }
    }

    public void connect(ConnectionListener connectionListener, int timeoutSeconds) {
        // The listener is stored before connecting so that events raised by connect find it.
        this.listener = connectionListener;
        this.gatewayManager.removeDisconnected();
        this.client.connect(timeoutSeconds);
    }

    public GatewayManager getGatewayManager() {
        return this.gatewayManager;
    }

    public HKSGClient getClient() {
        return this.client;
    }

    public void disconnect() {
        gatewayManager.removeDisconnected();
        client.disconnect();
    }

    static class MainHandler extends Handler {
        SmarthomeClient owner;

        private MainHandler(SmarthomeClient owner) {
            super(Looper.getMainLooper());
            this.owner = owner;
        }

        @Override
        public void handleMessage(Message msg) {
            if (owner.listener != null) {
                // Codes follow SmarthomeClientCallback: 1 is connected, 2 is connect error, 3 is
                // disconnected.
                switch (msg.what) {
                    case 1:
                        owner.listener.onConnected(owner);
                        break;
                    case 2:
                        owner.listener.onConnectError(owner);
                        break;
                    case 3:
                        owner.listener.onDisconnected(owner);
                        break;
                }
            }
        }
    }

    public interface ConnectionListener {
        void onConnected(SmarthomeClient sc);

        void onDisconnected(SmarthomeClient sc);

        void onConnectError(SmarthomeClient sc);
    }
}
