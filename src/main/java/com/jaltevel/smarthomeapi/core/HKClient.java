/*
 * Transport-neutral contract for a client that sends command frames to a service or gateway and
 * waits for replies. A request runs either in one sendRequest call or in steps: createRequest
 * registers a ResponseHandle, sendNoWait sends with it, waitResponse waits on it, and release
 * unregisters it. BroadcastListener receives unsolicited broadcasts and gateway will messages.
 */
package com.jaltevel.smarthomeapi.core;

import com.jaltevel.smarthomeapi.HKSmarthomeException;

public interface HKClient {
    /**
     * Wraps the per-session reply queue. Its constructor is package-private, so only code in this
     * package can create one.
     */
    public static class ResponseHandle {
        HKDataFrameStack.FrameQueue pending;
        ResponseHandle(HKDataFrameStack.FrameQueue pendingQ) {
            pending = pendingQ;
        }
    }

    public interface BroadcastListener {
        void onWill(String gatewayId, String Name);
        void onBroadcast(String gatewayId, int commandClass, int command, String content);
    }

    ResponseHandle createRequest(int commandClass, int command);
    String waitResponse(ResponseHandle handle, int timeout) throws HKSmarthomeException;
    String sendRequest(String gatewayId, int commandClass, int command, String content, int timeout) throws HKSmarthomeException;
    void release(ResponseHandle handle);
    void setListener(BroadcastListener listener);
    void subscribeGateway(String gatewayId) throws HKSmarthomeException;
    void setCredentials(String userId, String token);
    boolean isConnected();
    boolean connect(int timeout);
    boolean sendNoWait(ResponseHandle handle, String gatewayId, String content) throws HKSmarthomeException;
    void unsubscribeGateway(String gatewayId) throws HKSmarthomeException;
    int awaitDisconnect();
    void disconnect();
}
