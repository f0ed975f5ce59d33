package com.jaltevel.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for the IR code server and the file server over HTTP: the IR code library (token,
 * types, brands, controls, control info, key test and key firmware), the user's IR controls kept
 * per IR blaster (add, get, update, delete), the crash report upload, and the gateway app files
 * (gateway_app.info, the package and its .md5). Its data set is the few types, brands and
 * controls below.
 */
class IrServerStandIn {
    static final String[][] TYPES = {{"1", "Set-top box"}, {"2", "TV"}, {"7", "Air conditioner"}, {"10", "Internet box"}};
    /**
     * Brands: type id, brand id, name.
     */
    static final String[][] BRANDS = {
            {"1", "101", "华为"}, {"1", "102", "中兴"}, {"1", "103", "Coship"},
            {"2", "201", "长虹"}, {"2", "202", "海信"}, {"2", "203", "Samsung"}, {"2", "204", "Sony"}, {"2", "205", "TCL"},
            {"7", "701", "格力"},
            {"10", "1001", "小米"}, {"10", "1002", "华为"}};
    static final String[] BOX_KEYS = {"power", "tvpower", "signal", "mute", "boot", "menu", "back", "vol+", "vol-",
            "ch+", "ch-", "ok", "up", "down", "left", "right"};
    static final String[] TV_KEYS = {"power", "signal", "mute", "ok", "vol+", "vol-", "ch+", "ch-", "menu", "back",
            "up", "left", "right", "down", "boot", "exit"};
    static final String[] INTERNET_BOX_KEYS = {"power", "tvpower", "signal", "mute", "boot", "menu", "back", "vol+",
            "vol-", "ok", "up", "down", "left", "right"};
    static final String[] AIR_CONDITIONER_KEYS = {"power", "mode", "temp+", "temp-"};
    static final byte[] PACKAGE = "gateway app package".getBytes(StandardCharsets.UTF_8);

    final List<HttpServer> servers = new ArrayList<>();
    final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * The user's IR controls by IR blaster id, then by item id.
     */
    final Map<String, Map<Integer, JsonObject>> controls = new HashMap<>();
    final List<Map<String, String>> crashReports = new ArrayList<>();

    void start(int... ports) throws IOException {
        for (int port : ports) {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", this::handle);
            server.setExecutor(executor);
            server.start();
            servers.add(server);
        }
    }

    void stop() {
        for (HttpServer server : servers) {
            server.stop(0);
        }
        executor.shutdownNow();
    }

    static JsonObject control(String[] brand, int model) {
        JsonObject control = new JsonObject();
        control.addProperty("irId", brand[1] + "0" + model);
        control.addProperty("name", brand[2]);
        control.addProperty("bid", brand[1]);
        control.addProperty("tid", Integer.parseInt(brand[0]));
        control.addProperty("version", 1);
        control.addProperty("modelB", "");
        control.addProperty("model", "M" + model);
        String[] names = brand[0].equals("1") ? BOX_KEYS : brand[0].equals("2") ? TV_KEYS
                : brand[0].equals("10") ? INTERNET_BOX_KEYS : AIR_CONDITIONER_KEYS;
        JsonObject keys = new JsonObject();
        for (int i = 0; i < names.length; i++) {
            keys.addProperty(names[i], i + 1);
        }
        control.add("keys", keys);
        return control;
    }

    /**
     * Every control of the data set: two models per brand.
     */
    static List<JsonObject> library() {
        List<JsonObject> list = new ArrayList<>();
        for (String[] brand : BRANDS) {
            list.add(control(brand, 1));
            list.add(control(brand, 2));
        }
        return list;
    }

    static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, String> params(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    static JsonObject entity(int result, String msg, JsonElement data) {
        JsonObject entity = new JsonObject();
        entity.addProperty("result", result);
        entity.addProperty("msg", msg);
        entity.add("data", data == null ? JsonNull.INSTANCE : data);
        return entity;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
        if ("POST".equals(exchange.getRequestMethod())) {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            params.putAll(params(body.toString(StandardCharsets.UTF_8)));
        }
        byte[] reply;
        String type = "application/json;charset=utf-8";
        int status = 200;
        synchronized (this) {
            if (path.equals("/down_files/gateway_app.info")) {
                reply = ("[{\"version\":\"" + GatewayStandIn.OFFERED_APP_VERSION + "\",\"update\":0}]").getBytes(StandardCharsets.UTF_8);
                type = "text/plain";
            } else if (path.equals("/down_files/gateway_ramips_24kec_cer.ipk.md5")) {
                reply = (md5(PACKAGE) + "  gateway_ramips_24kec_cer.ipk\n").getBytes(StandardCharsets.UTF_8);
                type = "text/plain";
            } else if (path.equals("/down_files/gateway_ramips_24kec_cer.ipk")) {
                reply = PACKAGE;
                type = "application/octet-stream";
            } else {
                JsonObject entity = api(path, params);
                if (entity == null) {
                    status = 404;
                    reply = "Not Found".getBytes(StandardCharsets.UTF_8);
                    type = "text/plain";
                } else {
                    reply = entity.toString().getBytes(StandardCharsets.UTF_8);
                }
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private JsonObject api(String path, Map<String, String> params) {
        String ircode = "/cloud_platform_ir/v1/ircode/";
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        if (path.equals(ircode + "init")) {
            JsonObject token = new JsonObject();
            token.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
            return entity(0, "ok", token);
        } else if (path.equals(ircode + "types")) {
            JsonArray list = new JsonArray();
            for (String[] t : TYPES) {
                JsonObject item = new JsonObject();
                item.addProperty("id", Integer.parseInt(t[0]));
                item.addProperty("name", t[1]);
                list.add(item);
            }
            return entity(0, "ok", list);
        } else if (path.equals(ircode + "brands")) {
            JsonArray list = new JsonArray();
            for (String[] brand : BRANDS) {
                if (brand[0].equals(params.get("typeid"))) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", brand[1]);
                    item.addProperty("name", brand[2]);
                    list.add(item);
                }
            }
            return entity(0, "ok", list);
        } else if (path.equals(ircode + "ircontrols")) {
            JsonArray list = new JsonArray();
            for (JsonObject control : library()) {
                if (control.get("tid").getAsString().equals(params.get("typeid"))
                        && control.get("bid").getAsString().equals(params.get("brandid"))) {
                    list.add(control);
                }
            }
            return entity(0, "ok", list);
        } else if (path.equals(ircode + "ircontrols/info")) {
            for (JsonObject control : library()) {
                if (control.get("irId").getAsString().equals(params.get("ir_id"))) {
                    return entity(0, "ok", control);
                }
            }
            return entity(4, "data not exists", null);
        } else if (path.startsWith(ircode + "ircontrols/keytest/") || path.startsWith(ircode + "ircontrols/keyfirmware/")) {
            // fetched by the gateway: the codes themselves are opaque
            return entity(0, "ok", new JsonPrimitive(md5(path.getBytes(StandardCharsets.UTF_8))));
        } else if (path.equals("/cloud_platform_ir/airs/addIrControl")) {
            Map<Integer, JsonObject> items = controls.computeIfAbsent(params.get("airid"), k -> new LinkedHashMap<>());
            int itemId = Integer.parseInt(params.get("itemid"));
            if (items.containsKey(itemId)) {
                return entity(5, "data exists", null);
            }
            JsonObject data = new JsonObject();
            data.addProperty("id", UUID.randomUUID().toString().replace("-", ""));
            data.addProperty("airid", params.get("airid"));
            data.addProperty("itemid", itemId);
            data.addProperty("name", params.get("name"));
            data.addProperty("createTime", now);
            data.addProperty("updateTime", now);
            data.addProperty("content", params.get("irControl"));
            items.put(itemId, data);
            return entity(0, "ok", null);
        } else if (path.equals("/cloud_platform_ir/airs/getIrControl")) {
            JsonObject data = new JsonObject();
            for (String airId : params.getOrDefault("airids", "").split(",")) {
                JsonArray list = new JsonArray();
                for (JsonObject item : controls.getOrDefault(airId, new LinkedHashMap<>()).values()) {
                    list.add(item);
                }
                data.add(airId, list);
            }
            return entity(0, "", data);
        } else if (path.equals("/cloud_platform_ir/airs/delIrControl")) {
            Map<Integer, JsonObject> items = controls.getOrDefault(params.get("airid"), new LinkedHashMap<>());
            return items.remove(Integer.valueOf(params.get("itemid"))) != null ? entity(0, "ok", null) : entity(4, "data not exists", null);
        } else if (path.equals("/cloud_platform_ir/airs/updateIrControl")) {
            JsonObject item = controls.getOrDefault(params.get("airid"), new LinkedHashMap<>()).get(Integer.valueOf(params.get("itemid")));
            if (item == null) {
                return entity(4, "data not exists", null);
            }
            item.addProperty("name", params.get("name"));
            if (params.containsKey("irControl")) {
                item.addProperty("content", params.get("irControl"));
            }
            item.addProperty("updateTime", now);
            return entity(0, "ok", null);
        } else if (path.equals("/cloud_platform_doorbell/user/exceptioninfo")) {
            crashReports.add(params);
            return entity(0, "ok", null);
        }
        return null;
    }
}
