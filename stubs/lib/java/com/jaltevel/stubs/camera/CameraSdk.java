/*
 * Stand-in for the IP cameras' SDK, a device library that no registry serves (the real one is native
 * and reaches a camera by its device id). This plain stand-in keeps what the app calls: a LAN search,
 * a bind by user and password, and a frame of the live stream. It talks to cameras on 127.0.0.1: the
 * search is a datagram to UDP SEARCH_PORT, answered by each camera with "sn ip port"; a login is the
 * user and password on the camera's TCP port, answered with a status; a logged-in "frame" request is
 * answered with width, height and an I420 frame. Search and bind results are broadcast, the way
 * Android reports a Bluetooth discovery.
 */
package com.jaltevel.stubs.camera;

import android.content.Context;
import android.content.Intent;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class CameraSdk {
    /** A camera found on the LAN: extras SN, IP, PORT. */
    public static final String ACTION_FOUND = "com.jaltevel.stubs.camera.FOUND";
    /** The search is over. */
    public static final String ACTION_SEARCH_DONE = "com.jaltevel.stubs.camera.SEARCH_DONE";
    /** A connection status: extras TYPE (0), PARAM (a status below) and DID. */
    public static final String ACTION_STATUS = "com.jaltevel.stubs.camera.STATUS";
    public static final int STATUS_ONLINE = 2;
    public static final int STATUS_CONNECT_FAILED = 3;
    public static final int STATUS_WRONG_USER_OR_PASSWORD = 8;
    public static final int SEARCH_PORT = 9002;
    static final int SEARCH_MILLIS = 1000;

    /** Searches the LAN; broadcasts each camera found, then ACTION_SEARCH_DONE. */
    public static void search(final Context context) {
        new Thread(() -> {
            for (String[] camera : find()) {
                context.sendBroadcast(new Intent(ACTION_FOUND).putExtra("SN", camera[0])
                        .putExtra("IP", camera[1]).putExtra("PORT", Integer.parseInt(camera[2])));
            }
            context.sendBroadcast(new Intent(ACTION_SEARCH_DONE));
        }, "camera-search").start();
    }

    /** Logs in to the camera did; broadcasts the status. */
    public static void bind(final Context context, final String did, final String user, final String password) {
        new Thread(() -> {
            int status = STATUS_CONNECT_FAILED;
            try (Socket socket = login(did, user, password)) {
                status = new DataInputStream(socket.getInputStream()).readInt();
            } catch (IOException e) {
                // not reached: connect failed
            }
            context.sendBroadcast(new Intent(ACTION_STATUS).putExtra("TYPE", 0).putExtra("PARAM", status)
                    .putExtra("DID", did));
        }, "camera-bind").start();
    }

    /**
     * Logs in and reads one frame of the live stream (I420); size gets its width and height. Null
     * when the camera is not reached or refuses the user and password.
     */
    public static byte[] readFrame(String did, String user, String password, int[] size) {
        try (Socket socket = login(did, user, password)) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            if (in.readInt() != STATUS_ONLINE) {
                return null;
            }
            new DataOutputStream(socket.getOutputStream()).writeUTF("frame");
            size[0] = in.readInt();
            size[1] = in.readInt();
            byte[] frame = new byte[size[0] * size[1] * 3 / 2];
            in.readFully(frame);
            return frame;
        } catch (IOException e) {
            return null;
        }
    }

    /** Finds the camera did on the LAN and sends it the user and password. */
    private static Socket login(String did, String user, String password) throws IOException {
        for (String[] camera : find()) {
            if (camera[0].equals(did)) {
                Socket socket = new Socket(camera[1], Integer.parseInt(camera[2]));
                DataOutputStream out = new DataOutputStream(socket.getOutputStream());
                out.writeUTF(user);
                out.writeUTF(password);
                return socket;
            }
        }
        throw new IOException("camera not found: " + did);
    }

    /** The cameras that answer a search datagram within SEARCH_MILLIS: sn, ip, port. */
    private static List<String[]> find() {
        List<String[]> cameras = new ArrayList<>();
        try (DatagramSocket socket = new DatagramSocket()) {
            byte[] probe = "search".getBytes(StandardCharsets.UTF_8);
            socket.send(new DatagramPacket(probe, probe.length, InetAddress.getLoopbackAddress(), SEARCH_PORT));
            long end = System.currentTimeMillis() + SEARCH_MILLIS;
            byte[] buffer = new byte[256];
            while (System.currentTimeMillis() < end) {
                socket.setSoTimeout((int) Math.max(1, end - System.currentTimeMillis()));
                DatagramPacket reply = new DatagramPacket(buffer, buffer.length);
                try {
                    socket.receive(reply);
                } catch (SocketTimeoutException e) {
                    break;
                }
                cameras.add(new String(buffer, 0, reply.getLength(), StandardCharsets.UTF_8).split(" "));
            }
        } catch (IOException e) {
            // no network: nothing found
        }
        return cameras;
    }
}
