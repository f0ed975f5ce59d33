/*
 * Runs a background DiscoveryTask that fills foundGateways and reports them to the
 * DiscoveryListener through a handler. start restarts a search and stop interrupts it.
 */
package com.jaltevel.smarthomeapi;

import android.os.Handler;

import com.jaltevel.smarthomeapi.model.GatewayInfo;

import java.util.ArrayList;
import java.util.List;

public class GatewayDiscovery {

    DiscoveryListener listener;

    int timeoutSeconds = 2;

    ArrayList<GatewayInfo> foundGateways = new ArrayList<GatewayInfo>();

    Handler mainHandler = null;

    public GatewayDiscovery(DiscoveryListener listener) {
        // The no-argument Handler binds to the Looper of the thread that builds this object, so
        // that thread must have a Looper, and the listener is called on it.
        this.mainHandler = new Handler();
        this.listener = listener;
    }

    final void addGateway(GatewayInfo gatewayInfo) {
        this.foundGateways.add(gatewayInfo);
    }

    private Thread thread = null;

    public synchronized GatewayDiscovery start() {
        if (thread != null) {
            thread.interrupt();
        }
        // Clearing before the new thread starts means each search reports only its own replies.
        this.foundGateways.clear();
        this.thread = new Thread(new DiscoveryTask(this));
        thread.start();
        return this;
    }

    public void stop() {
        if (this.thread != null) {
            this.thread.interrupt();
        }
    }

    public interface DiscoveryListener {

        void onGatewaysFound(List<GatewayInfo> foundGateways);

    }

}
