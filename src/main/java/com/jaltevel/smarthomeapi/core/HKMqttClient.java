/*
 * Implements HKClient on an MQTT broker through the Paho client, as one shared instance. connect
 * opens a clean session and subscribes to this client's service output topic and to service
 * broadcasts, and subscribeGateway adds a gateway's broadcast, output and will topics. Outgoing
 * requests are encoded by DataFrame, wrapped with a 0xa0a0 marker and a CRC-32, and published with
 * QoS 1. Replies arrive through the HKDataFrameStack queue registered under the request's session
 * id. messageArrived checks the CRC, parses the frame, and passes broadcasts to the listener and
 * all other frames to that stack. connectionLost closes every pending queue.
 */
package com.jaltevel.smarthomeapi.core;

import android.text.TextUtils;

import com.jaltevel.smarthomeapi.HKSmarthomeException;
import com.jaltevel.smarthomeapi.ServerSettings;
import com.jaltevel.smarthomeapi.SmarthomeLog;
import com.jaltevel.smarthomeapi.enums.EnumCommandClass;
import com.jaltevel.smarthomeapi.enums.EnumErrorCode;
import com.jaltevel.smarthomeapi.prefs.AppPreferences;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicLong;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttPersistenceException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONException;
import org.json.JSONObject;

public class HKMqttClient implements HKClient, MqttCallback {
    /**
     * Created eagerly, and getInstance always returns this object, so client id, credentials and
     * listener are shared by all callers.
     */
    private static HKMqttClient INSTANCE = new HKMqttClient();
    /**
     * Read once when the instance is created; setServerUrl changes it for later connect calls.
     */
    private String serverUrl = ServerSettings.getMqttServer();
    private String clientId;
    private String userId;
    private String token;
    private MqttClient mqttClient = null;
    /**
     * Set by disconnect and read by awaitDisconnect to tell a requested disconnect apart from a
     * lost connection.
     */
    private boolean disconnected = false;
    /**
     * Source of session ids; getAndIncrement gives each request a distinct id across threads,
     * starting at 0.
     */
    private final AtomicLong sessionCounter = new AtomicLong();
    /**
     * volatile because awaitDisconnect polls it on one thread while disconnect or connectionLost
     * sets it on another.
     */
    private volatile boolean connectionClosed = false;
    HKDataFrameStack frames = new HKDataFrameStack();
    BroadcastListener listener;

    private HKMqttClient() {
    }

    public static HKMqttClient getInstance() {
        return INSTANCE;
    }

    /**
     * Subscribes at QoS 1 to replies addressed to this clientId and to every service broadcast
     * subtopic. Returns false instead of throwing when subscribing fails.
     */
    private boolean subscribeServiceTopics() {
        boolean bFlag = true;
        String topic[] = {
                "/HK/SERVICE/OUT/" + clientId,
                "/HK/SERVICE/BROADCAST/#"
        };

        try {
            mqttClient.subscribe(topic, new int[]{1, 1});
        } catch (MqttException e) {
            e.printStackTrace();
            bFlag = false;
        }

        return bFlag;
    }

    @Override
    public ResponseHandle createRequest(int commandClass, int command) {
        // The queue is registered before anything is sent, so a reply that arrives early is kept.
        // waitResponse does not detach the queue, so the caller must call release when done.
        HKDataFrameStack.FrameQueue handle = frames.newFrame(sessionCounter.getAndIncrement(), DataFrame.MessageType.RESPONSE, commandClass, command);
        return new ResponseHandle(handle);
    }

    @Override
    public String waitResponse(ResponseHandle handle, int timeout) throws HKSmarthomeException {
        if (!isConnected())
            throw new HKSmarthomeException(EnumErrorCode.ERR_NETWORK_NOT_CONNECT);
        String result;

        try {
            // timeout is in seconds, so 5 becomes 5000 ms for FrameQueue.receive. A queue closed
            // by connectionLost is reported as not connected.
            result = handle.pending.receive(timeout*1000);
        } catch (HKDataFrameStack.HKDataFrameStackException e) {
            e.printStackTrace();
            throw new HKSmarthomeException(EnumErrorCode.ERR_NETWORK_NOT_CONNECT);
        }
        if (result == null)
            throw new HKSmarthomeException(EnumErrorCode.ERR_COMMAND_TIMEOUT);
        else {
            // A reply whose "result" field is non-zero becomes an HKSmarthomeException with that
            // code. A reply that is not JSON, or lacks the field, is only logged and returned as
            // is.
            try {
                int errCode = new JSONObject(result).getInt("result");
                if (errCode != 0)
                    throw new HKSmarthomeException(errCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    @Override
    public String sendRequest(String gatewayId, int commandClass, int command, String postStr, int timeout) throws HKSmarthomeException {
        String topic;

        if (!isConnected())
            throw new HKSmarthomeException(EnumErrorCode.ERR_NETWORK_NOT_CONNECT);

        // This session id ties the published frame to the queue below, and the queue exists before
        // publishing so a fast reply is not dropped.
        final long sessionId = sessionCounter.getAndIncrement();
        HKDataFrameStack.FrameQueue queue = frames.newFrame(sessionId, DataFrame.MessageType.RESPONSE, commandClass, command);

        // If setCredentials gave no token, the value remembered in AppPreferences is used and
        // stored in the field for later calls.
        if(TextUtils.isEmpty(token)) {
            token = AppPreferences.getInstance().getRememberedPwd();
        }
        SmarthomeLog.logDebug("HKMqttClient-tempa", "send ->token: " + (TextUtils.isEmpty(token) ? "<empty>" : "<hidden>"));

        byte[] frame = DataFrame.encode(sessionId,
                commandClass, command, (byte) DataFrame.MessageType.REQUEST.getValue(),
                token, postStr);

        // Requests with no gateway go to the service input topic and all others go to that
        // gateway's input topic. Both topics end with clientId, matching the output topics this
        // client subscribes to.
        if(gatewayId==null || gatewayId.length() == 0)
            topic = "/HK/SERVICE/INPUT/" + clientId;
        else
            topic = "/HK/GATEWAY/INPUT/" + gatewayId + "/" + clientId;
        SmarthomeLog.logDebug("HKMqttClient-tempa", "send->" + topic + ", cmdClass=" + EnumCommandClass.valueOf(commandClass) + ", cmd=" + command + ", postStr="+postStr);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try {
            // Payload layout: a 2-byte marker, the frame, then the CRC-32 of the frame alone as 4
            // big-endian bytes. messageArrived expects the same layout on input.
            dos.writeShort(0xa0a0);
            dos.write(frame);
            dos.writeInt((int) DataFrame.computeCrc(frame));
        } catch (IOException e) {
            e.printStackTrace();
        }

        MqttMessage mqttMessage = new MqttMessage();
        mqttMessage.setQos(1);
        mqttMessage.setRetained(false);
        mqttMessage.setPayload(baos.toByteArray());

        try {
            mqttClient.publish(topic, mqttMessage);
            // Blocks for up to timeout seconds. The queue is detached afterwards on each path,
            // including timeout and a closed connection.
            String result = queue.receive(timeout * 1000);
            queue.detach(frames);
            if (result == null)
                throw new HKSmarthomeException(EnumErrorCode.ERR_COMMAND_TIMEOUT);
            else {
                try {
                    int errCode = new JSONObject(result).getInt("result");
                    if (errCode != 0) {
                        throw new HKSmarthomeException(errCode);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return result;
        } catch (MqttPersistenceException e) {
            e.printStackTrace();
            queue.detach(frames);
        } catch (MqttException e) {
            e.printStackTrace();
            queue.detach(frames);
        } catch (HKDataFrameStack.HKDataFrameStackException e) {
            e.printStackTrace();
            queue.detach(frames);
            throw new HKSmarthomeException(EnumErrorCode.ERR_NETWORK_NOT_CONNECT);
        }

        // Reached only after a publish failure, which is reported as error code 255.
        throw new HKSmarthomeException(255);
    }

    @Override
    public void release(ResponseHandle handle) {
        handle.pending.detach(frames);
    }


    @Override
    public void setListener(BroadcastListener listener) {
        this.listener = listener;
    }

    @Override
    public void subscribeGateway(String gatewayId) throws HKSmarthomeException {
        // The same three topics that unsubscribeGateway removes: the gateway's broadcasts, its
        // replies to this client, and its will message.
        String topics[] = {
                "/HK/GATEWAY/BROADCAST/" + gatewayId,
                "/HK/GATEWAY/OUT/" + gatewayId + "/" + clientId,
                "/HK/GATEWAY/WILL/" + gatewayId
        };

        if (!isConnected())
            throw new HKSmarthomeException(EnumErrorCode.ERR_NETWORK_NOT_CONNECT);

        try {
            mqttClient.subscribe(topics, new int[]{1, 1, 1});
        } catch (MqttException e) {
            e.printStackTrace();
            throw new HKSmarthomeException(EnumErrorCode.ERR_NETWORK_NOT_CONNECT);
        }
    }

    @Override
    public void setCredentials(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }

    @Override
    public boolean isConnected() {
        return mqttClient != null && mqttClient.isConnected();
    }

    @Override
    public boolean connect(int timeout){
        boolean bFlag = false;

        SmarthomeLog.logDebug("HKMqttClient-tempa", "connect to " + serverUrl + "," + clientId);
        // A client left over from an earlier session blocks reconnecting until disconnect or
        // connectionLost sets it to null.
        if (mqttClient != null) {
            SmarthomeLog.logWarning("HKMqttClient-tempa", "客户端未完全关闭");
            return false;
        }

        disconnected = false;

        // Generated once from the current time and kept for later connects unless setClientId
        // replaces it.
        if (clientId == null) {
            clientId = "A-" + System.currentTimeMillis();
        }

        try {
            mqttClient = new MqttClient(serverUrl, clientId, new MemoryPersistence());
            MqttConnectOptions options = new MqttConnectOptions();
            // The broker publishes this will on the app's will topic if the connection drops
            // without a clean disconnect.
            options.setWill("/HK/APP/WILL/" + clientId, "This is service".getBytes(), 1, false);
            options.setCleanSession(true);
            options.setUserName("admin");
            options.setPassword("YOUR_MQTT_PASSWORD".toCharArray());
            options.setConnectionTimeout(timeout);
            // With a clean session the broker keeps no subscriptions between connects, so topics
            // are subscribed again below after each connect. Keep-alive is 20 seconds, and the
            // connection timeout is also in seconds.
            options.setKeepAliveInterval(20);
            mqttClient.setCallback(this);

            mqttClient.connect(options);

            // If subscribing fails, connect returns false but the connection stays open and
            // mqttClient stays set. A later connect then returns false until disconnect is called.
            bFlag = subscribeServiceTopics();

            SmarthomeLog.logDebug("HKMqttClient-tempa", "connect to success." + serverUrl + "," + clientId);
            connectionClosed = false;
        } catch (MqttException e) {
            bFlag = false;
            e.printStackTrace();
            // On failure the partly built client is closed and cleared so a later connect can
            // start over.
            if (mqttClient != null) {
                try {
                    mqttClient.close();
                } catch (MqttException ce) {
                    ce.printStackTrace();
                }
            }
            mqttClient = null;
        }

        return bFlag;
    }

    @Override
    public boolean sendNoWait(ResponseHandle handle, String gatewayId, String postStr) throws HKSmarthomeException {
        String topic;

        if (!isConnected())
            throw new HKSmarthomeException(EnumErrorCode.ERR_NETWORK_NOT_CONNECT);

        // Uses the command class, command and session id recorded by createRequest, so the reply
        // lands in the handle's queue. Unlike sendRequest, this takes the token from the field
        // with no fallback to AppPreferences.
        int commandClass = handle.pending.commandClass;
        int command = handle.pending.command;

        byte[] frame = DataFrame.encode(handle.pending.sessionId,
                commandClass, command, (byte) DataFrame.MessageType.REQUEST.getValue(),
                this.token, postStr);

        if(gatewayId==null || gatewayId.length() == 0)
            topic = "/HK/SERVICE/INPUT/" + clientId;
        else
            topic = "/HK/GATEWAY/INPUT/" + gatewayId + "/" + clientId;

        SmarthomeLog.logDebug("HKMqttClient-tempa","send->" + topic + "," + EnumCommandClass.valueOf(commandClass)+" cmd="+command+" "+postStr);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try {
            dos.writeShort(0xa0a0);
            dos.write(frame);
            dos.writeInt((int) DataFrame.computeCrc(frame));
        } catch (IOException e) {
            e.printStackTrace();
        }
        MqttMessage mqttMessage = new MqttMessage();
        mqttMessage.setQos(1);
        mqttMessage.setRetained(false);
        mqttMessage.setPayload(baos.toByteArray());

        try {
            // Returns once Paho accepts the message; waiting for the reply is left to
            // waitResponse.
            mqttClient.publish(topic, mqttMessage);
            return true;
        } catch (MqttPersistenceException e) {
            e.printStackTrace();
        } catch (MqttException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public int awaitDisconnect() {
        // Polls every 100 ms until disconnect or connectionLost marks the connection closed. Only
        // disconnect sets disconnected to true, so a lost connection returns -1 and a disconnect
        // returns 0.
        disconnected = false;
        while (!connectionClosed) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return disconnected == false ? -1 : 0;
    }

    @Override
    public void unsubscribeGateway(String gatewayId) throws HKSmarthomeException {
        if (!isConnected())
            throw new HKSmarthomeException(EnumErrorCode.ERR_NETWORK_NOT_CONNECT);

        String topics[] = {
                "/HK/GATEWAY/BROADCAST/" + gatewayId,
                "/HK/GATEWAY/OUT/" + gatewayId + "/" + clientId,
                "/HK/GATEWAY/WILL/" + gatewayId,
        };

        // Unsubscribe failures are only logged, and the caller gets no error.
        try {
            mqttClient.unsubscribe(topics);
        } catch (MqttException e) {
            e.printStackTrace();
        }

    }

    @Override
    public synchronized void disconnect() {
        disconnected = true;
        // Ends awaitDisconnect, which then reports a manual disconnect (none).
        connectionClosed = true;
        try {
            if (mqttClient != null) {
                mqttClient.disconnect();
                // mqttClient is cleared below even if disconnect or close fails, so connect can
                // run again.
                mqttClient.close();
            }
        } catch (MqttException e) {
            e.printStackTrace();
        }
        mqttClient = null;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    @Override
    public void connectionLost(Throwable throwable) {
        try {
            // Paho calls this when the link drops. The client is shut down and cleared so that
            // connect can create a new one.
            if (mqttClient != null) {
                try {
                    mqttClient.disconnect();
                } catch (MqttException e) {
                    e.printStackTrace();
                }
                mqttClient.close();
            }
        } catch (MqttException e) {
            e.printStackTrace();
        }
        mqttClient = null;

        connectionClosed = true;
        // Wakes every thread blocked in receive so it fails at once as not connected, instead of
        // waiting out its timeout.
        frames.closeAll();
        SmarthomeLog.logError("HKMqttClient-tempa", "mqtt connect lost");
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }

    @Override
    public void messageArrived(String s, MqttMessage mqttMessage) throws Exception {
        // Will messages carry plain text rather than a frame, so they skip the CRC check. The
        // gateway id is the last topic segment: /HK/GATEWAY/WILL/g1 gives g1.
        if (s.startsWith("/HK/GATEWAY/WILL/")){
            String[] tmp = s.split("/");
            String gatewayId = tmp[tmp.length -1];
            if( listener != null ) {
                listener.onWill(gatewayId, new String(mqttMessage.getPayload()));
            }
        }else {
            byte[] buffer = mqttMessage.getPayload();
            // Rebuilds the unsigned big-endian CRC from the last 4 bytes. The check covers the
            // bytes between the 2-byte marker and those 4, so a 60-byte payload has 54 bytes
            // checked, starting at index 2.
            long crc = (long) (buffer[buffer.length - 4] & 0xFF) << 24 | (long) (buffer[buffer.length - 3] & 0xFF) << 16
                    | (long) (buffer[buffer.length - 2] & 0xFF) << 8 | (long) (buffer[buffer.length - 1] & 0xFF);
            long newCrc = DataFrame.computeCrcRange(buffer, 2, buffer.length - 6);

            // Frames that fail the check are logged and dropped.
            if (crc != newCrc) {
                SmarthomeLog.logError("HKMqttClient-tempa", "ReceiveData CRC(crc = " + crc + ",newCrc = " + newCrc + ")");
            } else {
                DataFrame frame = DataFrame.parse(buffer);

                SmarthomeLog.logDebug("HKMqttClient-tempa", "收到消息:" + s + ",frame:" + frame);
                // Only gateway broadcast topics yield a gateway id; service broadcasts are passed
                // on with an empty one.
                String gatewayId = "";
                if (s.startsWith("/HK/GATEWAY/BROADCAST/")) {
                    String[] tmp = s.split("/");
                    gatewayId = tmp[tmp.length - 1];
                }
                // Broadcasts go to the listener if one is set. Every other message type, responses
                // included, goes to the stack for matching by session id.
                if (frame.getMessageType() == DataFrame.MessageType.BROADCAST) {
                    if( listener != null )
                        listener.onBroadcast(gatewayId, frame.getCommandClass().getValue(), frame.getCommand(), frame.getMessageBody());
                }else
                    frames.onFrameReceived(frame);
            }
        }
    }
}
