package com.jaltevel.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jaltevel.smarthomeapi.enums.EnumCommandClass;
import com.jaltevel.smarthomeapi.enums.EnumErrorCode;

import org.eclipse.paho.client.mqttv3.MqttException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stands in for the cloud service on /HK/SERVICE/INPUT/<clientId>: users (register, login, forgot
 * password, info update, logout), the gateways bound to each user (list, bind by SN and PIN,
 * unbind) and each user's rooms. All is kept in memory; one user, demo@example.com with password
 * 123456, exists from the start with the first gateway and two rooms.
 */
class CloudStandIn extends MqttStandIn {

    static class User {
        String username;
        String password;
        String nickname;
        String mobile;
        final List<String> gateways = new ArrayList<>();
        final Map<String, String> rooms = new LinkedHashMap<>();
        int nextRoomId = 1;
    }

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, User> byToken = new HashMap<>();
    final Map<String, User> byClient = new HashMap<>();
    final Map<String, GatewayStandIn> gateways = new LinkedHashMap<>();

    CloudStandIn(List<GatewayStandIn> gatewayList) {
        for (GatewayStandIn gateway : gatewayList) {
            gateways.put(gateway.sn, gateway);
        }
        User demo = addUser("demo@example.com", "123456", "Demo", "");
        demo.gateways.add(gatewayList.get(0).sn);
        addRoom(demo, "Living room");
        addRoom(demo, "Bedroom");
    }

    void start(String serverUrl) throws MqttException {
        connect(serverUrl, "standin-cloud", "/HK/SERVICE/INPUT/+");
    }

    @Override
    String replyTopic(String clientId) {
        return "/HK/SERVICE/OUT/" + clientId;
    }

    private User addUser(String username, String password, String nickname, String mobile) {
        User user = new User();
        user.username = username;
        user.password = password;
        user.nickname = nickname;
        user.mobile = mobile;
        users.put(username, user);
        return user;
    }

    private String addRoom(User user, String name) {
        String id = String.valueOf(user.nextRoomId++);
        user.rooms.put(id, name);
        return id;
    }

    private static String opt(JsonObject json, String name) {
        return json.has(name) ? json.get(name).getAsString() : null;
    }

    private JsonObject gatewayList(User user) {
        JsonObject reply = result(EnumErrorCode.OK);
        JsonArray list = new JsonArray();
        for (String sn : user.gateways) {
            JsonObject gw = new JsonObject();
            gw.addProperty("sn", sn);
            gw.addProperty("onLine", 1);
            gw.addProperty("connectId", gateways.get(sn).connectId);
            list.add(gw);
        }
        reply.add("gateways", list);
        return reply;
    }

    @Override
    JsonObject handle(Request request) {
        JsonObject json = request.json();
        if (request.commandClass == EnumCommandClass.COMMAND_CLASS_USER.getValue()) {
            switch (request.command) {
                case 1: // register
                    String username = opt(json, "username");
                    if (username == null || username.isEmpty()) {
                        return result(EnumErrorCode.ERR_USERNAME_ERROR);
                    }
                    if (users.containsKey(username)) {
                        return result(EnumErrorCode.ERR_USERNAME_EXIST);
                    }
                    addUser(username, opt(json, "password"), opt(json, "nickname"), opt(json, "mobile"));
                    return result(EnumErrorCode.OK);
                case 2: // login
                    User user = users.get(opt(json, "username"));
                    if (user == null) {
                        return result(EnumErrorCode.ERR_USER_NOT_EXIST);
                    }
                    if (!user.password.equals(opt(json, "password"))) {
                        return result(EnumErrorCode.ERR_PASSWORD_ERROR);
                    }
                    String token = UUID.randomUUID().toString().replace("-", "");
                    byToken.put(token, user);
                    byClient.put(request.clientId, user);
                    JsonObject reply = gatewayList(user);
                    reply.addProperty("privatekey", UUID.randomUUID().toString().replace("-", ""));
                    reply.addProperty("token", token);
                    JsonObject info = new JsonObject();
                    info.addProperty("username", user.username);
                    info.addProperty("nickname", user.nickname);
                    info.addProperty("mobile", user.mobile);
                    reply.add("user", info);
                    return reply;
                case 4: // forgot password
                    return result(users.containsKey(opt(json, "username")) ? EnumErrorCode.OK : EnumErrorCode.ERR_USER_NOT_EXIST);
                default:
                    break;
            }
        }
        User user = byToken.get(request.token);
        if (user == null) {
            user = byClient.get(request.clientId);
        }
        if (user == null) {
            return result(EnumErrorCode.ERR_USER_NOT_LOGIN);
        }
        if (request.commandClass == EnumCommandClass.COMMAND_CLASS_USER.getValue()) {
            if (request.command == 3) { // info update
                user.mobile = json.has("mobile") ? opt(json, "mobile") : user.mobile;
                user.nickname = json.has("nickname") ? opt(json, "nickname") : user.nickname;
                user.password = json.has("newpassword") ? opt(json, "newpassword") : user.password;
                return result(EnumErrorCode.OK);
            } else if (request.command == 5) { // logout
                final User current = user;
                byToken.values().removeIf(u -> u == current);
                byClient.values().removeIf(u -> u == current);
                return result(EnumErrorCode.OK);
            }
        } else if (request.commandClass == EnumCommandClass.COMMAND_CLASS_USER_GATEWAY.getValue()) {
            String sn = opt(json, "sn");
            switch (request.command) {
                case 1: // list
                    return gatewayList(user);
                case 2: // bind
                    GatewayStandIn gateway = gateways.get(sn);
                    if (gateway == null) {
                        return result(EnumErrorCode.ERR_SN_ERROR);
                    }
                    if (!gateway.pin.equals(opt(json, "pin"))) {
                        return result(EnumErrorCode.ERR_PIN_ERROR);
                    }
                    if (!user.gateways.contains(sn)) {
                        user.gateways.add(sn);
                    }
                    return gatewayList(user);
                case 3: // unbind
                    return result(user.gateways.remove(sn) ? EnumErrorCode.OK : EnumErrorCode.ERR_GATEWAY_NOT_EXIST);
                default:
                    break;
            }
        } else if (request.commandClass == EnumCommandClass.COMMAND_CLASS_ROOM.getValue()) {
            String id = opt(json, "id");
            String name = opt(json, "name");
            switch (request.command) {
                case 1: // list
                    JsonObject reply = result(EnumErrorCode.OK);
                    JsonArray rooms = new JsonArray();
                    for (Map.Entry<String, String> room : user.rooms.entrySet()) {
                        JsonObject r = new JsonObject();
                        r.addProperty("id", room.getKey());
                        r.addProperty("name", room.getValue());
                        rooms.add(r);
                    }
                    reply.add("rooms", rooms);
                    return reply;
                case 2: // add
                    if (user.rooms.containsValue(name)) {
                        return result(EnumErrorCode.ERR_ROOMNAME_EXIST);
                    }
                    JsonObject room = new JsonObject();
                    room.addProperty("id", addRoom(user, name));
                    room.addProperty("name", name);
                    JsonObject added = result(EnumErrorCode.OK);
                    added.add("room", room);
                    return added;
                case 3: // update
                    if (!user.rooms.containsKey(id)) {
                        return result(EnumErrorCode.ERR_ROOM_NOT_EXIST);
                    }
                    user.rooms.put(id, name);
                    return result(EnumErrorCode.OK);
                case 4: // delete
                    return result(user.rooms.remove(id) != null ? EnumErrorCode.OK : EnumErrorCode.ERR_ROOM_NOT_EXIST);
                default:
                    break;
            }
        }
        return result(EnumErrorCode.ERR_COMMAND_NOT_SUPPORTED);
    }
}
