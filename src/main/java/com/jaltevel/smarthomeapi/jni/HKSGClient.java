/*
 * Wraps the HKClient instance from HKMqttClient.getInstance() as a gateway client. connect()
 * starts a ConnectRunnable thread, subscribe and unsubscribe select gateways by ID, and
 * sendCommand returns the response to a request with a timeout. A Session instead writes without
 * waiting and later reads on its own handle. Broadcasts and will messages arrive through the
 * BroadcastListener callbacks and are forwarded to the MessageListener, while connection outcomes
 * go to the ConnectionListener from the connect thread.
 */
package com.jaltevel.smarthomeapi.jni;

import android.util.Log;

import com.jaltevel.smarthomeapi.HKSmarthomeException;
import com.jaltevel.smarthomeapi.core.HKClient;
import com.jaltevel.smarthomeapi.core.HKMqttClient;

public class HKSGClient implements HKClient.BroadcastListener {


    public static int DEFAULT_MAX_RETRY = 8;
    /**
     * Package-visible so ConnectRunnable can register this client as its listener and connect it.
     */
    HKClient mqttClient = null;
    private String gatewaySn = null;
    /**
     * Read by ConnectRunnable on the connect thread. Setting it before connect() means
     * Thread.start makes it visible there, so the first callbacks are not missed.
     */
    ConnectionListener connectionListener = null;
    private MessageListener messageListener;

    public HKSGClient() {
        mqttClient = HKMqttClient.getInstance();
    }

    /**
     * Returns whatever awaitDisconnect() gives. ConnectRunnable calls this after a successful
     * connect and treats -1 as a server-side disconnect.
     */
    final int getState() {
        return mqttClient.awaitDisconnect();
    }

    public String sendCommand(String gwSN, int nodeId, int endpoint, String param, int timeOut) throws
            HKSmarthomeException {
        return mqttClient.sendRequest(gwSN, nodeId, endpoint, param, timeOut);
    }

    /**
     * Returns at once without waiting for the connection. connect_state is passed as the mode to
     * HKClient.connect, and the outcome arrives through the ConnectionListener.
     */
    public synchronized void connect(int connect_state) {
        Thread thread = new Thread(new ConnectRunnable(this, connect_state));
        thread.start();
    }

    public void setListener(ConnectionListener lsn) {
        this.connectionListener = lsn;
    }

    public void setMessageListener(MessageListener listener) {
        this.messageListener = listener;
    }

    /**
     * A null mqttClient makes this a no-op. Subscription failures are printed and not rethrown.
     */
    public void subscribe(String gatewayID) {
        try {
            if (mqttClient != null)
                mqttClient.subscribeGateway(gatewayID);
        } catch (HKSmarthomeException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onBroadcast(String sn, int id, int info, String s) {
        Log.e("tempa-dev", "sn:" + sn + ",cmdClass:" + id + "cmd:" + info + "mess:" + s);
        if (messageListener != null) {
            messageListener.onMessage(sn, id, info, s);
        }
    }

    @Override
    public void onWill(String sn, String s) {
        if (messageListener != null) {
            messageListener.onEvent(sn, s);
        }
    }

    public boolean isConnected() {
        return mqttClient.isConnected();
    }


    public void unsubscribe(String gatewayID) {
        try {
            mqttClient.unsubscribeGateway(gatewayID);
        } catch (HKSmarthomeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards both strings to HKClient.setCredentials.
     */
    public void sendData(String sn, String request) {
        mqttClient.setCredentials(sn, request);
    }


    public boolean isBound() {
        return gatewaySn != null;
    }

    /**
     * Shares the instance lock with connect(), so it cannot run while a connect thread is being
     * started.
     */
    public synchronized void disconnect() {
        if (mqttClient != null)
            mqttClient.disconnect();
    }

    public enum ConnectErrorCode {
        TimeOut,
        NotConnect,
        NeedLan
    }

    public interface ConnectionListener {
        public abstract void onConnected(HKSGClient client);

        public abstract void onConnectError(ConnectErrorCode code, HKSGClient client);

        public abstract void onDisconnected(HKSGClient hkSmartGateway);
    }

    public interface MessageListener {
        public abstract void onMessage(String gatewayID, int nodeID, int cmd, String msg);

        public abstract void onEvent(String gatewayID, String msg);
    }


    /**
     * An inner class, so each Session uses its enclosing client's mqttClient. The handle is
     * created in the constructor and released by close(); after close the handle is null, and
     * later reads or writes pass null to HKClient.
     */
    public class Session {
        HKClient.ResponseHandle handle = null;
        private int channelId;
        private int channelType;

        public Session(int channelId, int channelType) {
            this.channelId = channelId;
            this.channelType = channelType;
            handle = mqttClient.createRequest(channelId, channelType);
        }

        /**
         * Because read holds the session lock while waiting up to timeout, a write or close on the
         * same Session blocks until read returns.
         */
        public synchronized String read(int timeout) throws HKSmarthomeException {
            return mqttClient.waitResponse(handle, timeout);
        }

        public synchronized void close() {
            mqttClient.release(handle);
            handle = null;
        }

        /**
         * Returns false instead of throwing when sendNoWait fails. Any response is collected
         * afterwards with read().
         */
        public synchronized boolean write(String deviceSn, String command) {
            try {
                mqttClient.sendNoWait(handle, deviceSn, command);
                return true;
            } catch (HKSmarthomeException e) {
                e.printStackTrace();
                return false;
            }
        }
    }


}
