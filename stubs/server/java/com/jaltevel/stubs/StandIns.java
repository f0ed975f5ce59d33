package com.jaltevel.stubs;

import com.jaltevel.smarthomeapi.ServerSettings;

import io.moquette.broker.Server;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Starts, on 127.0.0.1, all that stands in for the outside parties: the MQTT broker (embedded
 * Moquette, behind BrokerRelay), the cloud service, the gateways (with the LAN discovery reply on
 * UDP 9001), the IR code and file server and the IP cameras (LAN search on UDP 9002). The ports
 * are those of servers.properties, whose copy on the test class path points the app here. Run main
 * to keep them up, or start() and stop() them in-process.
 */
public class StandIns {
    /**
     * The gateways: serial number and PIN.
     */
    public static final String[][] GATEWAYS = {{"HKGW00000001", "123456"}, {"HKGW00000002", "654321"}};

    Server broker;
    BrokerRelay relay;
    CloudStandIn cloud;
    final List<GatewayStandIn> gateways = new ArrayList<>();
    GatewayStandIn.Discovery discovery;
    IrServerStandIn irServer;
    CameraStandIn cameras;

    public int getMqttPort() {
        return URI.create(ServerSettings.getMqttServer()).getPort();
    }

    /** The crash reports the IR server received, each as its form fields. */
    public List<Map<String, String>> getCrashReports() {
        return irServer.crashReports;
    }

    public int[] getHttpPorts() {
        Set<Integer> ports = new LinkedHashSet<>();
        ports.add(URI.create(ServerSettings.getIrServer()).getPort());
        ports.add(URI.create(ServerSettings.getFileServer()).getPort());
        return ports.stream().mapToInt(Integer::intValue).toArray();
    }

    public synchronized void start() throws Exception {
        Properties config = new Properties();
        config.setProperty("host", "127.0.0.1");
        int brokerPort;
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            brokerPort = free.getLocalPort();
        }
        config.setProperty("port", String.valueOf(brokerPort));
        config.setProperty("allow_anonymous", "true");
        config.setProperty("persistence_enabled", "false");
        config.setProperty("telemetry_enabled", "false");
        config.setProperty("netty.epoll", "false");
        broker = new Server();
        broker.startServer(config);
        relay = new BrokerRelay(getMqttPort(), brokerPort);

        String serverUrl = "tcp://127.0.0.1:" + getMqttPort();
        for (String[] gw : GATEWAYS) {
            GatewayStandIn gateway = new GatewayStandIn(gw[0], gw[1]);
            gateway.start(serverUrl);
            gateways.add(gateway);
        }
        cloud = new CloudStandIn(gateways);
        cloud.start(serverUrl);
        discovery = new GatewayStandIn.Discovery(gateways);
        irServer = new IrServerStandIn();
        irServer.start(getHttpPorts());
        cameras = new CameraStandIn();
    }

    public synchronized void stop() {
        if (irServer != null) {
            irServer.stop();
        }
        if (cameras != null) {
            cameras.close();
        }
        if (discovery != null) {
            discovery.close();
        }
        if (cloud != null) {
            cloud.close();
        }
        for (GatewayStandIn gateway : gateways) {
            gateway.close();
        }
        gateways.clear();
        if (relay != null) {
            relay.close();
        }
        relay = null;
        if (broker != null) {
            broker.stopServer();
        }
        broker = null;
        cloud = null;
        discovery = null;
        irServer = null;
        cameras = null;
    }

    /**
     * The gateway with this serial number loses its connection (it goes offline).
     */
    public synchronized void dropGateway(String sn) throws Exception {
        for (GatewayStandIn gateway : gateways) {
            if (gateway.sn.equals(sn)) {
                gateway.drop();
            }
        }
    }

    /**
     * The gateway with this serial number comes back online.
     */
    public synchronized void restoreGateway(String sn) throws Exception {
        for (GatewayStandIn gateway : gateways) {
            if (gateway.sn.equals(sn)) {
                gateway.client.close();
                gateway.start("tcp://127.0.0.1:" + getMqttPort());
            }
        }
    }

    /**
     * A device of the gateway with this serial number stops (or starts again) answering.
     */
    public synchronized void setDeviceOnline(String sn, int id, boolean online) {
        for (GatewayStandIn gateway : gateways) {
            if (gateway.sn.equals(sn)) {
                gateway.setOnline(id, online);
            }
        }
    }

    public static void main(String[] args) throws Exception {
        StandIns standIns = new StandIns();
        standIns.start();
        Runtime.getRuntime().addShutdownHook(new Thread(standIns::stop));
        System.out.println("MQTT broker, cloud service and gateways: tcp://127.0.0.1:" + standIns.getMqttPort());
        for (int port : standIns.getHttpPorts()) {
            System.out.println("IR code and file server: http://127.0.0.1:" + port + "/");
        }
        System.out.println("Gateway discovery: udp://127.0.0.1:9001");
        for (String[] gw : GATEWAYS) {
            System.out.println("Gateway " + gw[0] + ", PIN " + gw[1]);
        }
        for (String[] camera : CameraStandIn.CAMERAS) {
            System.out.println("Camera " + camera[0] + ", user " + camera[1] + ", password " + camera[2]);
        }
        System.out.println("User demo@example.com, password 123456. Ctrl-C stops.");
        Thread.currentThread().join();
    }
}
