package com.jaltevel.stubs;

import com.jaltevel.stubs.camera.CameraSdk;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * The IP cameras on the LAN, as the camera SDK stand-in (CameraSdk) reaches them, all on 127.0.0.1:
 * each camera has a user and password and a TCP port of its own, and one UDP socket on
 * CameraSdk.SEARCH_PORT answers a search datagram with "sn 127.0.0.1 port" for every camera. A login
 * (user, password) is answered with status 2 (online) or 8 (wrong user or password); after a good
 * login, "frame" is answered with a 320x240 I420 frame (a grey ramp).
 */
public class CameraStandIn {
    /**
     * The cameras: serial number, user and password.
     */
    public static final String[][] CAMERAS = {{"CAM00000001", "admin", "888888"}, {"CAM00000002", "admin", "123456"}};
    public static final int WIDTH = 320;
    public static final int HEIGHT = 240;

    final DatagramSocket search;
    final ServerSocket[] servers = new ServerSocket[CAMERAS.length];

    CameraStandIn() throws IOException {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        for (int i = 0; i < CAMERAS.length; i++) {
            servers[i] = new ServerSocket(0, 10, loopback);
            final int camera = i;
            daemon(() -> accept(camera), "standin-camera-" + i);
        }
        search = new DatagramSocket(new InetSocketAddress(loopback, CameraSdk.SEARCH_PORT));
        daemon(this::answerSearches, "standin-camera-search");
    }

    static void daemon(Runnable run, String name) {
        Thread thread = new Thread(run, name);
        thread.setDaemon(true);
        thread.start();
    }

    private void answerSearches() {
        byte[] buffer = new byte[256];
        while (!search.isClosed()) {
            try {
                DatagramPacket probe = new DatagramPacket(buffer, buffer.length);
                search.receive(probe);
                for (int i = 0; i < CAMERAS.length; i++) {
                    byte[] reply = (CAMERAS[i][0] + " 127.0.0.1 " + servers[i].getLocalPort())
                            .getBytes(StandardCharsets.UTF_8);
                    search.send(new DatagramPacket(reply, reply.length, probe.getSocketAddress()));
                }
            } catch (IOException e) {
                // closed
            }
        }
    }

    private void accept(int camera) {
        while (!servers[camera].isClosed()) {
            try (Socket socket = servers[camera].accept()) {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                DataOutputStream out = new DataOutputStream(socket.getOutputStream());
                boolean good = in.readUTF().equals(CAMERAS[camera][1]) & in.readUTF().equals(CAMERAS[camera][2]);
                out.writeInt(good ? CameraSdk.STATUS_ONLINE : CameraSdk.STATUS_WRONG_USER_OR_PASSWORD);
                if (good && "frame".equals(in.readUTF())) {
                    out.writeInt(WIDTH);
                    out.writeInt(HEIGHT);
                    out.write(frame());
                }
            } catch (IOException e) {
                // closed, or the client left
            }
        }
    }

    /** Luma rising from left to right, neutral chroma. */
    static byte[] frame() {
        byte[] frame = new byte[WIDTH * HEIGHT * 3 / 2];
        for (int i = 0; i < frame.length; i++) {
            frame[i] = (byte) (i < WIDTH * HEIGHT ? (i % WIDTH) * 255 / (WIDTH - 1) : 128);
        }
        return frame;
    }

    void close() {
        search.close();
        for (ServerSocket server : servers) {
            try {
                server.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }
}
