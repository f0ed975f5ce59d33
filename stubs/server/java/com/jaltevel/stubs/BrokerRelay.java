package com.jaltevel.stubs;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Passes MQTT connections on to the embedded broker, holding each connection's first answer (the
 * CONNACK) back a moment. Moquette 0.17 marks a client connected only once its CONNACK has been
 * written, on another thread than the one that handles the client's next packets; a SUBSCRIBE
 * sent at once (as the app and the stand-ins do) could arrive before that on a busy machine, and
 * the broker then dropped the client.
 */
class BrokerRelay {
    private static final long CONNACK_HOLD_MILLIS = 100;

    private final ServerSocket server;
    private final int brokerPort;
    private final Set<Socket> sockets = ConcurrentHashMap.newKeySet();

    BrokerRelay(int port, int brokerPort) throws IOException {
        this.brokerPort = brokerPort;
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        CameraStandIn.daemon(this::accept, "standin-broker-relay");
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket client = server.accept();
                Socket broker = new Socket(InetAddress.getByName("127.0.0.1"), brokerPort);
                sockets.add(client);
                sockets.add(broker);
                CameraStandIn.daemon(() -> copy(client, broker, 0), "standin-broker-relay");
                CameraStandIn.daemon(() -> copy(broker, client, CONNACK_HOLD_MILLIS), "standin-broker-relay");
            } catch (IOException e) {
                // the relay was closed
            }
        }
    }

    /** Copies one direction until either side closes, then closes both. */
    private void copy(Socket from, Socket to, long holdFirst) {
        byte[] buffer = new byte[8192];
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            for (int n; (n = in.read(buffer)) > 0; ) {
                if (holdFirst > 0) {
                    Thread.sleep(holdFirst);
                    holdFirst = 0;
                }
                out.write(buffer, 0, n);
                out.flush();
            }
        } catch (IOException | InterruptedException e) {
            // one side went away
        }
        close(from);
        close(to);
    }

    private void close(Socket socket) {
        sockets.remove(socket);
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
    }

    void close() {
        try {
            server.close();
        } catch (IOException e) {
            // already closed
        }
        for (Socket socket : sockets) {
            close(socket);
        }
    }
}
