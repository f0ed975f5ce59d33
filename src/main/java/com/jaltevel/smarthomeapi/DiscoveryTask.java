/*
 * Finds gateways on the local network by broadcasting a fixed UDP probe to port 9001 at the
 * discovery address and collecting replies on one socket. Each JSON reply becomes a GatewayInfo
 * holding the sender's address and port, and GatewayDiscovery.addGateway stores it. Once the loop
 * is left, the socket is closed and, unless the thread was interrupted, the list is delivered
 * through the main handler.
 */
package com.jaltevel.smarthomeapi;

import com.jaltevel.smarthomeapi.model.GatewayInfo;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;

import org.json.JSONException;
import org.json.JSONObject;

class DiscoveryTask implements Runnable {

    final GatewayDiscovery discovery;

    DiscoveryTask(GatewayDiscovery dis) {
        discovery = dis;
    }

    @Override
    public void run() {
        DatagramSocket datagramSocket = null;
        try {
            datagramSocket = new DatagramSocket();
            byte[] buf = "Are you a hank gateway?".getBytes();
            datagramSocket.setBroadcast(true);
            DatagramPacket datagramPacket = new DatagramPacket(buf, buf.length,
                    new InetSocketAddress(ServerSettings.getDiscoveryAddress(), 9001));
            datagramSocket.send(datagramPacket);
            // collect replies until the receive timeout ends the loop
            while (true) {
                byte[] recvBuf = new byte[1024];

                DatagramPacket packet = new DatagramPacket(recvBuf, recvBuf.length);
                // The timeout is set again before each receive. With the default timeoutSeconds of
                // 2, each wait lasts at most 2000 ms, so discovery finishes 2 s after the last
                // reply.
                datagramSocket.setSoTimeout(discovery.timeoutSeconds * 1000);
                datagramSocket.receive(packet);
                String response = new String(packet.getData());
                try {
                    JSONObject gatewayinfo = new JSONObject(response);
                    if (gatewayinfo != null) {
                        // Missing fields become empty strings instead of failing the whole reply.
                        String sn = gatewayinfo.optString("sn", "");
                        String ipAddr = packet.getAddress().getHostAddress();
                        int port = packet.getPort();
                        String osver = gatewayinfo.optString("osver", "");
                        String appver = gatewayinfo.optString("appver", "");
                        GatewayInfo info = new GatewayInfo(sn, ipAddr, port, osver, appver);
                        discovery.addGateway(info);
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON is skipped and listening continues.
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            if (datagramSocket != null) {
                try {
                    datagramSocket.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            // An interrupt comes from GatewayDiscovery.start or stop, and in that case no result
            // is posted.
            if (!Thread.currentThread().isInterrupted()) {
                discovery.mainHandler.post(new DiscoveryFinishedTask(this));
            }
        } catch (Throwable e) {
            // Only throwables that are not Exceptions, such as Errors, reach this branch; the
            // socket is closed before they are rethrown.
            if (datagramSocket != null) {
                try {
                    datagramSocket.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            throw e;
        }
    }
}
