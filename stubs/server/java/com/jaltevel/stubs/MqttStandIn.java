package com.jaltevel.stubs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jaltevel.smarthomeapi.core.DataFrame;
import com.jaltevel.smarthomeapi.enums.EnumErrorCode;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Stands in for the MQTT side of the outside parties (the cloud service and the gateways): an
 * ordinary Paho client of the broker that takes the app's framed requests off an INPUT topic and
 * answers on the paired OUT topic with the request's session id, framed with the SDK's own
 * DataFrame. Requests are handled one at a time on one worker thread, which also runs the later
 * replies of streamed sessions.
 */
abstract class MqttStandIn implements MqttCallback {
    static final byte RESPONSE = 2;
    static final byte BROADCAST = 4;

    final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor();
    MqttClient client;

    /**
     * One request as the app sent it.
     */
    static class Request {
        String clientId;
        long sessionId;
        int commandClass;
        int command;
        String token;
        String body;

        JsonObject json() {
            return JsonParser.parseString(body).getAsJsonObject();
        }
    }

    /**
     * The will the broker publishes when this party's connection is lost, if any.
     */
    String willTopic;
    String will;

    void connect(String serverUrl, String clientId, String inputFilter) throws MqttException {
        client = new MqttClient(serverUrl, clientId, new MemoryPersistence());
        client.setCallback(this);
        MqttConnectOptions options = new MqttConnectOptions();
        options.setCleanSession(true);
        if (willTopic != null) {
            options.setWill(willTopic, will.getBytes(StandardCharsets.UTF_8), 1, false);
        }
        client.connect(options);
        client.subscribe(inputFilter, 1);
    }

    void close() {
        worker.shutdownNow();
        try {
            if (client.isConnected()) {
                client.disconnect();
            }
            client.close();
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    /**
     * The topic a reply to this client goes to.
     */
    abstract String replyTopic(String clientId);

    /**
     * Handles one request and returns the reply, or null when the reply is sent later.
     */
    abstract JsonObject handle(Request request);

    static JsonObject result(EnumErrorCode code) {
        JsonObject o = new JsonObject();
        o.addProperty("result", code.getValue());
        return o;
    }

    void reply(Request request, JsonObject body) {
        publish(replyTopic(request.clientId), request.sessionId, request.commandClass, request.command,
                RESPONSE, body.toString());
    }

    void broadcast(String topic, int commandClass, int command, JsonObject body) {
        publish(topic, 0, commandClass, command, BROADCAST, body.toString());
    }

    private void publish(String topic, long sessionId, int commandClass, int command, byte type, String body) {
        byte[] frame = DataFrame.encode(sessionId, commandClass, command, type, "", body);
        ByteBuffer buffer = ByteBuffer.allocate(frame.length + 6);
        buffer.putShort((short) 0xa0a0);
        buffer.put(frame);
        buffer.putInt((int) DataFrame.computeCrc(frame));
        try {
            client.publish(topic, buffer.array(), 1, false);
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) {
        byte[] payload = message.getPayload();
        if (payload.length < 54) {
            return;
        }
        DataFrame frame = DataFrame.parse(payload);
        final Request request = new Request();
        request.clientId = topic.substring(topic.lastIndexOf('/') + 1);
        request.sessionId = frame.getSessionId();
        request.commandClass = ((payload[10] & 0xff) << 8) | (payload[11] & 0xff);
        request.command = frame.getCommand() & 0xff;
        request.token = new String(payload, 13, 32, StandardCharsets.UTF_8).replace("\0", "");
        request.body = frame.getMessageBody();
        worker.execute(() -> {
            JsonObject body;
            try {
                body = handle(request);
            } catch (RuntimeException e) {
                // a body that is not the JSON the request needs
                body = result(EnumErrorCode.ERR_DATA_JSON_ERR);
            }
            if (body != null) {
                reply(request, body);
            }
        });
    }

    @Override
    public void connectionLost(Throwable cause) {
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }
}
