package com.jaltevel.smarthomeapi;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Addresses of the servers the app talks to, read once from servers.properties beside this class
 * on the class path.
 */
public class ServerSettings {
    private static final Properties values = new Properties();

    static {
        try (InputStream in = ServerSettings.class.getResourceAsStream("servers.properties")) {
            values.load(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * MQTT broker, e.g. tcp://host:port.
     */
    public static String getMqttServer() {
        return values.getProperty("mqtt.server");
    }

    /**
     * Base URL of the IR code server, ending in "/".
     */
    public static String getIrServer() {
        return values.getProperty("ir.server");
    }

    /**
     * Base URL of the gateway update files, ending in "/".
     */
    public static String getFileServer() {
        return values.getProperty("file.server");
    }

    /**
     * Address the LAN discovery datagram is sent to.
     */
    public static String getDiscoveryAddress() {
        return values.getProperty("discovery.address");
    }
}
