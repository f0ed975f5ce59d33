/*
 * Keeps the list of Gateway objects in use, with lookup by serial number, pruning of disconnected
 * gateways and bulk disconnect. It also hands one shared MessageListener to each gateway's client
 * as the gateway is added.
 */
package com.jaltevel.smarthomeapi;

import android.content.Context;

import com.jaltevel.smarthomeapi.jni.HKSGClient;

import java.util.ArrayList;
import java.util.Iterator;

public class GatewayManager {
    private static Context appContext = null;

    private ArrayList<Gateway> gateways = new ArrayList<Gateway>();

    private Gateway currentGateway = null;


    public static void setContext(Context ctx) {
        appContext = ctx;
    }

    /**
     * Linear scan that returns the first gateway whose serial number equals sn, or null when none
     * matches.
     */
    public Gateway findGateway(String sn) {
        for (Gateway gw : this.gateways) {
            if (gw.getSn().equals(sn)) {
                return gw;
            }
        }
        return null;
    }

    public void removeDisconnected() {
        // Removing through the iterator avoids ConcurrentModificationException while the list is
        // filtered in place.
        Iterator<Gateway> gwIt = gateways.iterator();
        while (gwIt.hasNext()) {
            Gateway go = gwIt.next();
            if (go.isDisconnected()) {
                gwIt.remove();
            }
        }
    }

    public void addGateway(Gateway gw) {
        gateways.add(gw);
        // Only the listener set at this moment is applied; a later setListener does not reach
        // gateways already added.
        gw.getClient().setMessageListener(this.listener);
    }

    HKSGClient.MessageListener listener = null;

    public void setListener(HKSGClient.MessageListener mlistener) {
        this.listener = mlistener;
    }


    public void disconnectAll() {
        Iterator<Gateway> gwIt = gateways.iterator();
        while (gwIt.hasNext()) {
            Gateway go = gwIt.next();
            go.disconnect();
            gwIt.remove();
        }
    }

    public void removeGateway(Gateway gateway) {
        // A connected gateway is disconnected and dropped from the list. An unconnected one is
        // only unsubscribed by serial number and stays in the list.
        if (gateway.isConnected()) {
            gateway.disconnect();
            if (gateways.contains(gateway))
                gateways.remove(gateway);
        } else {
            gateway.getClient().unsubscribe(gateway.getSn());

        }
    }
}
