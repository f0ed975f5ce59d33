/*
 * Requests are sent to separate handlers for network, management, device and scene commands; any
 * other class addresses one service by deviceid and serviceid. Switch, dimmer and colour sets go
 * through apply, which changes the service's param in place and broadcasts a report; running a
 * scene reuses apply for its type-1 actions. An include or exclude session replies status 1 at
 * once, then sends its later statuses from the worker, the first after 2 s and the rest 300 ms
 * apart. While a session runs, a second one is refused, and mode 5 cancels its pending steps. Node
 * ids come from one counter, which both the constructor and include advance.
 */
package com.jaltevel.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.jaltevel.smarthomeapi.enums.EnumCommandClass;
import com.jaltevel.smarthomeapi.enums.EnumErrorCode;

import org.eclipse.paho.client.mqttv3.MqttException;

import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Stands in for one Z-Wave gateway on /HK/GATEWAY/INPUT/<sn>/<clientId>: its devices (one of each
 * kind the app has a screen for), switch, dimmer, colour and IR key commands (state changes are
 * broadcast on /HK/GATEWAY/BROADCAST/<sn>), device rename, scenes, include and exclude sessions
 * with their streamed statuses, failed nodes, gateway information, Z-Wave parameters and the app
 * upgrade. Discovery answers the LAN discovery datagram for all gateways.
 */
class GatewayStandIn extends MqttStandIn {
    static final int ZW_NET = EnumCommandClass.COMMAND_CLASS_ZWAVE_NETWORK_MANAGMENT.getValue();
    static final int GW_MGMT = EnumCommandClass.COMMAND_CLASS_GATEWAY_MANAGEMENT.getValue();
    static final int DEVICE = EnumCommandClass.COMMAND_CLASS_DEVICE.getValue();
    static final int SCENE = EnumCommandClass.COMMAND_CLASS_SCENE.getValue();
    static final int SWITCH = EnumCommandClass.COMMAND_CLASS_SWITCH.getValue();
    static final int DIMMER = EnumCommandClass.COMMAND_CLASS_DIMMER.getValue();
    static final int SWITCH_COLOR = EnumCommandClass.COMMAND_CLASS_SWITCH_COLOR.getValue();
    static final int IR_LIBRARY = EnumCommandClass.COMMAND_CLASS_IR_LIBRARY.getValue();

    /**
     * The version the file server offers (gateway_app.info); an upgrade moves the gateway to it.
     */
    static final String OFFERED_APP_VERSION = "1.0.6";

    final String sn;
    final String pin;
    final int connectId = (int) (System.currentTimeMillis() / 1000);
    String appver = "1.0.5";
    final Map<Integer, JsonObject> devices = new LinkedHashMap<>();
    final Map<String, JsonObject> scenes = new LinkedHashMap<>();
    int nextNodeId = 2;
    int nextSceneId = 1;
    int lastIncluded = 0;
    /**
     * The include or exclude session in progress and its pending replies.
     */
    Request session = null;
    final List<ScheduledFuture<?>> steps = new ArrayList<>();

    GatewayStandIn(String sn, String pin) {
        this.sn = sn;
        this.pin = pin;
        addDevice("Switch", 520, 3, 1,
                service(SWITCH, 1, "switch", value(0)),
                service(EnumCommandClass.COMMAND_CLASS_ENERGY_METER.getValue(), 2, "energy", value(1.5)),
                service(EnumCommandClass.COMMAND_CLASS_POWER_METER.getValue(), 3, "power", value(0.0)),
                service(EnumCommandClass.COMMAND_CLASS_VOLTAGE_METER.getValue(), 4, "voltage", value(220.0)),
                service(EnumCommandClass.COMMAND_CLASS_CURRENT_METER.getValue(), 5, "current", value(0.0)));
        addDevice("Dimmer", 520, 10, 1,
                service(SWITCH, 1, "switch", value(0)),
                service(DIMMER, 2, "dimmer", value(0)));
        JsonObject colour = new JsonObject();
        colour.addProperty("red", 255);
        colour.addProperty("green", 255);
        colour.addProperty("blue", 255);
        colour.addProperty("white", 0);
        colour.addProperty("warmwhite", 0);
        colour.addProperty("coldwhite", 0);
        addDevice("RGB lamp", 520, 4, 1,
                service(DIMMER, 1, "dimmer", value(0)),
                service(SWITCH_COLOR, 2, "color", colour));
        addDevice("Window covering", 606, 14, 1,
                service(SWITCH, 1, "switch", value(0)),
                service(DIMMER, 2, "position", value(0)));
        addDevice("Door/window sensor", 520, 8, 0,
                service(EnumCommandClass.COMMAND_CLASS_DOORWINDOW_SENSOR.getValue(), 1, "door", value(0)),
                service(EnumCommandClass.COMMAND_CLASS_BATTERY.getValue(), 2, "battery", value(90)),
                service(EnumCommandClass.COMMAND_CLASS_TAMPERING_SENSOR.getValue(), 3, "tamper", value(0)));
        addDevice("4-in-1 sensor", 520, 6, 0,
                service(EnumCommandClass.COMMAND_CLASS_MOTION_SENSOR.getValue(), 1, "motion", value(0)),
                service(EnumCommandClass.COMMAND_CLASS_TEMPERATURE_SENSOR.getValue(), 2, "temperature", value(23)),
                service(EnumCommandClass.COMMAND_CLASS_HUMIDITY_SENSOR.getValue(), 3, "humidity", value(45)),
                service(EnumCommandClass.COMMAND_CLASS_LUMINANCE_SENSOR.getValue(), 4, "luminance", value(300)),
                service(EnumCommandClass.COMMAND_CLASS_BATTERY.getValue(), 5, "battery", value(85)),
                service(EnumCommandClass.COMMAND_CLASS_TAMPERING_SENSOR.getValue(), 6, "tamper", value(0)));
        addDevice("Water sensor", 520, 15, 0,
                service(EnumCommandClass.COMMAND_CLASS_WATER_SENSOR.getValue(), 1, "water", value(0)),
                service(EnumCommandClass.COMMAND_CLASS_BATTERY.getValue(), 2, "battery", value(80)));
        addDevice("Alarm", 520, 14, 1,
                service(SWITCH, 1, "siren", value(0)));
        JsonObject keys = new JsonObject();
        keys.addProperty("sequence", 0);
        keys.addProperty("attr", 0);
        keys.addProperty("key", 1);
        keys.addProperty("keysum", 4);
        addDevice("Scene controller", 520, 11, 0,
                service(EnumCommandClass.COMMAND_CLASS_BATTERY.getValue(), 1, "battery", value(75)),
                service(EnumCommandClass.COMMAND_CLASS_SCENE_NOTIFICATION.getValue(), 2, "scene", keys));
        JsonObject air = new JsonObject();
        air.addProperty("id", "IR" + sn + nextNodeId);
        addDevice("IR blaster", 520, 7, 1,
                service(IR_LIBRARY, 1, "ir", air));
    }

    void start(String serverUrl) throws MqttException {
        willTopic = "/HK/GATEWAY/WILL/" + sn;
        JsonObject offline = new JsonObject();
        offline.addProperty("sn", sn);
        offline.addProperty("time", connectId);
        will = offline.toString();
        connect(serverUrl, "standin-gateway-" + sn, "/HK/GATEWAY/INPUT/" + sn + "/+");
        // a gateway that comes online says so
        broadcast("/HK/GATEWAY/BROADCAST/" + sn, EnumCommandClass.COMMAND_CLASS_SYSTEM_MANAGEMENT.getValue(),
                EnumCommandClass.SystemManagementCommandClass.SYSTEM_PING.getValue(), new JsonObject());
    }

    /**
     * Loses the connection without saying goodbye, as a gateway does when it is unplugged: the
     * broker publishes its will.
     */
    void drop() throws MqttException {
        client.disconnectForcibly(0, 0, false);
    }

    /**
     * A device stops (or starts again) answering: the gateway marks it and broadcasts the device.
     */
    void setOnline(int id, boolean online) {
        worker.execute(() -> {
            JsonObject device = devices.get(id);
            device.addProperty("online", online ? 1 : 0);
            JsonObject update = new JsonObject();
            update.add("device", device);
            broadcast("/HK/GATEWAY/BROADCAST/" + sn, DEVICE, 3, update);
        });
    }

    @Override
    String replyTopic(String clientId) {
        return "/HK/GATEWAY/OUT/" + sn + "/" + clientId;
    }

    static JsonObject value(Number value) {
        JsonObject param = new JsonObject();
        param.addProperty("value", value);
        return param;
    }

    static JsonObject service(int key, int serviceId, String name, JsonObject param) {
        JsonObject service = new JsonObject();
        service.addProperty("servicekey", key);
        service.addProperty("serviceid", serviceId);
        service.addProperty("servicename", name);
        service.addProperty("channel", 0);
        service.addProperty("img", "");
        service.add("param", param);
        return service;
    }

    private JsonObject addDevice(String name, int mid, int pid, int listening, JsonObject... services) {
        int id = nextNodeId++;
        JsonObject device = new JsonObject();
        device.addProperty("id", id);
        device.addProperty("name", name);
        device.addProperty("roomid", 0);
        device.addProperty("type", 1);
        device.addProperty("node", id);
        device.addProperty("mid", mid);
        device.addProperty("pid", pid);
        device.addProperty("vid", 1);
        device.addProperty("visible", 1);
        device.addProperty("online", 1);
        device.addProperty("listening", listening);
        device.addProperty("descripition", "");
        JsonArray list = new JsonArray();
        for (JsonObject service : services) {
            service.addProperty("deviceid", id);
            list.add(service);
        }
        device.add("services", list);
        devices.put(id, device);
        return device;
    }

    private static JsonObject findService(JsonObject device, int key, int serviceId) {
        for (JsonElement e : device.getAsJsonArray("services")) {
            JsonObject service = e.getAsJsonObject();
            if (service.get("servicekey").getAsInt() == key && service.get("serviceid").getAsInt() == serviceId) {
                return service;
            }
        }
        return null;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /**
     * Sets a switch, dimmer or colour service from the given values and broadcasts the new state.
     */
    private void apply(JsonObject service, JsonObject values) {
        int key = service.get("servicekey").getAsInt();
        JsonObject param = service.getAsJsonObject("param");
        JsonObject report = new JsonObject();
        report.add("deviceid", service.get("deviceid"));
        report.add("serviceid", service.get("serviceid"));
        if (key == SWITCH_COLOR) {
            for (String c : new String[]{"red", "green", "blue", "white"}) {
                if (values.has(c)) {
                    param.addProperty(c, values.get(c).getAsInt());
                }
                report.add(c, param.get(c));
            }
        } else {
            int value = values.get("value").getAsInt();
            // 255 on a dimmer means full on, which the level scale caps at 99
            if (key == DIMMER && value > 99) {
                value = 99;
            }
            param.addProperty("value", value);
            report.addProperty("value", value);
        }
        broadcast("/HK/GATEWAY/BROADCAST/" + sn, key, 3, report);
    }

    @Override
    JsonObject handle(Request request) {
        int cc = request.commandClass;
        int cmd = request.command;
        if (cc == ZW_NET) {
            return network(request);
        } else if (cc == GW_MGMT) {
            return management(request);
        } else if (cc == DEVICE) {
            return device(request);
        } else if (cc == SCENE) {
            return scene(request);
        }
        JsonObject json = request.json();
        JsonObject device = devices.get(json.get("deviceid").getAsInt());
        if (device == null) {
            return result(EnumErrorCode.ERR_DEVICE_NOT_EXIST);
        }
        JsonObject service = findService(device, cc, json.get("serviceid").getAsInt());
        if (service == null) {
            return result(EnumErrorCode.ERR_SERVICE_NOT_EXIST);
        }
        if (cc == IR_LIBRARY && cmd == 4) {
            // codes to fetch from a URL: the gateway downloads them before it replies
            return result(fetch(json.get("url").getAsString()) ? EnumErrorCode.OK : EnumErrorCode.ERR_COM_ERR);
        } else if (cc == IR_LIBRARY && cmd == 2) {
            // a key sent: nothing to keep
            return result(EnumErrorCode.OK);
        } else if (cmd == 2 && (cc == SWITCH || cc == DIMMER || cc == SWITCH_COLOR)) {
            apply(service, json);
            return result(EnumErrorCode.OK);
        } else if (cmd == 1) {
            JsonObject reply = service.getAsJsonObject("param").deepCopy();
            reply.addProperty("result", 0);
            reply.add("deviceid", service.get("deviceid"));
            reply.add("serviceid", service.get("serviceid"));
            return reply;
        }
        return result(EnumErrorCode.ERR_COMMAND_NOT_SUPPORTED);
    }

    /**
     * Downloads IR codes as the gateway does: true when the IR server answers them with result 0.
     */
    private static boolean fetch(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream()) {
                String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                return JsonParser.parseString(body).getAsJsonObject().get("result").getAsInt() == 0;
            }
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    private JsonObject status(int status) {
        JsonObject reply = result(EnumErrorCode.OK);
        reply.addProperty("status", status);
        return reply;
    }

    /**
     * Sends each reply of a streamed session, one every 300 ms after a 2 s wait for the button press.
     */
    private void stream(Request request, JsonObject... replies) {
        session = request;
        reply(request, status(1));
        for (int i = 0; i < replies.length; i++) {
            final JsonObject reply = replies[i];
            final boolean last = i == replies.length - 1;
            steps.add(worker.schedule(() -> {
                reply(request, reply);
                if (last) {
                    session = null;
                    steps.clear();
                }
            }, 2000 + 300 * i, TimeUnit.MILLISECONDS));
        }
    }

    /**
     * Ends the session in progress with the failed status, for a stop request.
     */
    private void stopSession() {
        if (session != null) {
            for (ScheduledFuture<?> step : steps) {
                step.cancel(false);
            }
            steps.clear();
            reply(session, status(7));
            session = null;
        }
    }

    private JsonObject network(Request request) {
        JsonObject json = request.json();
        switch (request.command) {
            case 1: // include
            case 2: // exclude
                int mode = json.get("mode").getAsInt();
                if (mode == 5) {
                    stopSession();
                    return status(6);
                }
                // a session starts only in the modes ANY, CONTROLLER and SLAVE (1 to 3)
                if (mode < 1 || mode > 3) {
                    return result(EnumErrorCode.ERR_DATA_PARAM_ERR);
                }
                if (session != null) {
                    return result(EnumErrorCode.ERR_ZW_NETWORK_BUSY);
                }
                if (request.command == 1) {
                    JsonObject device = addDevice("Switch", 520, 3, 1, service(SWITCH, 1, "switch", value(0)));
                    devices.remove(device.get("id").getAsInt());
                    JsonObject done = status(8);
                    done.add("device", device);
                    stream(request, status(2), status(3), status(5), status(6), done);
                    // the device joins the list when its last status has gone out
                    steps.add(worker.schedule(() -> {
                        devices.put(device.get("id").getAsInt(), device);
                        lastIncluded = device.get("id").getAsInt();
                    }, 2000 + 300 * 4, TimeUnit.MILLISECONDS));
                } else {
                    // the device last included, else the last in the list, leaves
                    int id = 0;
                    for (Integer key : devices.keySet()) {
                        id = key;
                    }
                    if (devices.containsKey(lastIncluded)) {
                        id = lastIncluded;
                    }
                    JsonObject removed = new JsonObject();
                    removed.addProperty("id", id);
                    JsonObject done = status(6);
                    done.add("device", removed);
                    final int removedId = id;
                    stream(request, status(2), status(3), done);
                    steps.add(worker.schedule(() -> devices.remove(removedId), 2000 + 300 * 2, TimeUnit.MILLISECONDS));
                }
                return null;
            case 4: // is failed node
                return result(devices.containsKey(json.get("deviceid").getAsInt()) ? EnumErrorCode.OK : EnumErrorCode.ERR_DEVICE_NOT_EXIST);
            case 6: // remove failed node
                return result(devices.remove(json.get("deviceid").getAsInt()) != null ? EnumErrorCode.OK : EnumErrorCode.ERR_DEVICE_NOT_EXIST);
            default:
                return result(EnumErrorCode.ERR_COMMAND_NOT_SUPPORTED);
        }
    }

    private JsonObject management(Request request) {
        JsonObject reply = result(EnumErrorCode.OK);
        switch (request.command) {
            case 1: // upgrade
                String md5 = request.json().get("md5").getAsString();
                if (md5.length() != 32) {
                    return result(EnumErrorCode.ERR_UPGRADE_ERR);
                }
                appver = OFFERED_APP_VERSION;
                return reply;
            case 5: // information
                reply.addProperty("sn", sn);
                reply.addProperty("pin", pin);
                reply.addProperty("appver", appver);
                reply.addProperty("apptime", "2017-03-01 12:00:00");
                reply.addProperty("time", now());
                reply.addProperty("osver", 3);
                reply.addProperty("ramtotal", 65536);
                reply.addProperty("ramuse", 30208);
                reply.addProperty("romtotal", 16384);
                reply.addProperty("romuse", 9216);
                reply.addProperty("cpu", 12.5);
                JsonArray wanmac = new JsonArray();
                JsonArray wifimac = new JsonArray();
                for (int b : new int[]{0x02, 0x00, 0x00, 0x00, 0x00, connectId & 0xff}) {
                    wanmac.add(b);
                    wifimac.add(b == 0x02 ? 0x06 : b);
                }
                reply.add("wanmac", wanmac);
                reply.add("wifimac", wifimac);
                return reply;
            case 9: // Z-Wave network parameters
                reply.addProperty("zwavehomeid", 0xC0FFEE01L);
                reply.addProperty("zwaverole", "primary");
                reply.addProperty("zwavechip", "ZW0500");
                reply.addProperty("zwavelibrary", "static controller");
                reply.addProperty("zwavefimware", "4.61");
                reply.addProperty("nodeid", 1);
                reply.addProperty("autoconfig", 1);
                reply.addProperty("pollflag", 1);
                reply.addProperty("pollinterval", 60);
                reply.addProperty("pollnetworkidleinterval", 10);
                return reply;
            default:
                return result(EnumErrorCode.ERR_COMMAND_NOT_SUPPORTED);
        }
    }

    private JsonObject device(Request request) {
        JsonObject json = request.json();
        JsonObject reply = result(EnumErrorCode.OK);
        switch (request.command) {
            case 1: // read: id 0 reads all
                int id = json.has("id") ? json.get("id").getAsInt() : 0;
                JsonArray list = new JsonArray();
                for (JsonObject device : devices.values()) {
                    if (id == 0 || device.get("id").getAsInt() == id) {
                        list.add(device);
                    }
                }
                reply.add("devices", list);
                return reply;
            case 3: // update
                JsonObject device = devices.get(json.get("id").getAsInt());
                if (device == null) {
                    return result(EnumErrorCode.ERR_DEVICE_NOT_EXIST);
                }
                for (String field : new String[]{"name", "roomid", "visible"}) {
                    if (json.has(field)) {
                        device.add(field, json.get(field));
                    }
                }
                return reply;
            case 5: // raw Z-Wave data
                return result(devices.containsKey(json.get("id").getAsInt()) ? EnumErrorCode.OK : EnumErrorCode.ERR_DEVICE_NOT_EXIST);
            default:
                return result(EnumErrorCode.ERR_COMMAND_NOT_SUPPORTED);
        }
    }

    /**
     * The scene JSON in a request text, or null when the text holds only an id.
     */
    private static JsonObject sceneIn(String text) {
        try {
            JsonElement e = JsonParser.parseString(text);
            if (e.isJsonObject() && e.getAsJsonObject().has("actions")) {
                return e.getAsJsonObject();
            }
        } catch (RuntimeException e) {
            // a bare id
        }
        return null;
    }

    private JsonObject saveScene(JsonObject scene) {
        String id = scene.has("id") ? scene.get("id").getAsString() : "";
        if (id.isEmpty()) {
            id = String.valueOf(nextSceneId++);
        }
        JsonObject old = scenes.get(id);
        scene.addProperty("id", id);
        for (String field : new String[]{"descripition", "img", "lasttime"}) {
            if (!scene.has(field)) {
                scene.addProperty(field, "");
            }
        }
        if (!scene.has("createtime") || scene.get("createtime").getAsString().isEmpty()) {
            scene.add("createtime", old != null ? old.get("createtime") : new JsonPrimitive(now()));
        }
        for (String field : new String[]{"type", "enable"}) {
            if (!scene.has(field)) {
                scene.addProperty(field, 1);
            }
        }
        if (!scene.has("delay")) {
            scene.addProperty("delay", 0);
        }
        for (String field : new String[]{"events", "actions"}) {
            if (!scene.has(field)) {
                scene.add(field, new JsonArray());
            }
        }
        scenes.put(id, scene);
        JsonObject reply = result(EnumErrorCode.OK);
        reply.add("scene", scene);
        return reply;
    }

    private JsonObject removeScene(String id) {
        if (scenes.remove(id) == null) {
            return result(EnumErrorCode.ERR_DATA_PARAM_ERR);
        }
        JsonObject scene = new JsonObject();
        scene.addProperty("id", id);
        JsonObject reply = result(EnumErrorCode.OK);
        reply.add("scene", scene);
        return reply;
    }

    /**
     * 1 list, 2 add (the scene JSON), 3 and 4 update or delete: each takes either the scene JSON
     * (update) or an id (delete), 3 as the raw body and 4 inside {"id":...}; 5 runs {"id"}.
     */
    private JsonObject scene(Request request) {
        switch (request.command) {
            case 1:
                JsonObject reply = result(EnumErrorCode.OK);
                JsonArray list = new JsonArray();
                for (JsonObject scene : scenes.values()) {
                    list.add(scene);
                }
                reply.add("scenes", list);
                return reply;
            case 2:
                JsonObject added = request.json();
                added.remove("id");
                return saveScene(added);
            case 3:
            case 4:
                String text = request.command == 3 ? request.body : request.json().get("id").getAsString();
                JsonObject scene = sceneIn(text);
                if (scene != null) {
                    return scenes.containsKey(scene.get("id").getAsString()) ? saveScene(scene) : result(EnumErrorCode.ERR_DATA_PARAM_ERR);
                }
                return removeScene(text.trim());
            case 5:
                JsonObject run = scenes.get(request.json().get("id").getAsString());
                if (run == null) {
                    return result(EnumErrorCode.ERR_DATA_PARAM_ERR);
                }
                for (JsonElement e : run.getAsJsonArray("actions")) {
                    JsonObject action = e.getAsJsonObject();
                    if (action.get("type").getAsInt() != 1) {
                        continue;
                    }
                    JsonObject values = action.getAsJsonObject("service");
                    int key = values.get("servicekey").getAsInt();
                    JsonObject device = devices.get(values.get("deviceid").getAsInt());
                    JsonObject target = device == null ? null : findService(device, key, values.get("serviceid").getAsInt());
                    if (target != null && (key == SWITCH || key == DIMMER || key == SWITCH_COLOR)) {
                        apply(target, values);
                    }
                }
                run.addProperty("lasttime", now());
                return result(EnumErrorCode.OK);
            default:
                return result(EnumErrorCode.ERR_COMMAND_NOT_SUPPORTED);
        }
    }

    /**
     * Answers the LAN discovery datagram on UDP port 9001 of 127.0.0.1 with one reply per gateway.
     */
    static class Discovery implements Runnable {
        final DatagramSocket socket;
        final List<GatewayStandIn> gateways;

        Discovery(List<GatewayStandIn> gateways) throws IOException {
            this.gateways = gateways;
            socket = new DatagramSocket(new InetSocketAddress("127.0.0.1", 9001));
            Thread thread = new Thread(this, "standin-discovery");
            thread.setDaemon(true);
            thread.start();
        }

        @Override
        public void run() {
            byte[] buffer = new byte[1024];
            while (!socket.isClosed()) {
                try {
                    DatagramPacket probe = new DatagramPacket(buffer, buffer.length);
                    socket.receive(probe);
                    for (GatewayStandIn gateway : gateways) {
                        JsonObject info = new JsonObject();
                        info.addProperty("sn", gateway.sn);
                        info.addProperty("osver", "3");
                        info.addProperty("appver", gateway.appver);
                        byte[] reply = info.toString().getBytes(StandardCharsets.UTF_8);
                        socket.send(new DatagramPacket(reply, reply.length, probe.getSocketAddress()));
                    }
                } catch (IOException e) {
                    // closed
                }
            }
        }

        void close() {
            socket.close();
        }
    }
}
