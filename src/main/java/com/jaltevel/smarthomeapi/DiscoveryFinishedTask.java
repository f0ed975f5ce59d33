/*
 * Runs on the discovery's main handler and hands the collected gateway list to the discovery
 * listener.
 */
package com.jaltevel.smarthomeapi;

class DiscoveryFinishedTask implements Runnable {
    final DiscoveryTask task;

    DiscoveryFinishedTask(DiscoveryTask t) {
        task = t;
    }

    @Override
    public void run() {
        task.discovery.listener.onGatewaysFound(task.discovery.foundGateways);
    }
}
