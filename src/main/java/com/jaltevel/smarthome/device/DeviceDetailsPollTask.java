/*
 * Delayed task that starts the online delete on the activity held by its listener.
 */
package com.jaltevel.smarthome.device;

class DeviceDetailsPollTask implements Runnable {
    final DeviceDetailsPollListener listener;

    DeviceDetailsPollTask(DeviceDetailsPollListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.startOnlineDelete();
    }
}
