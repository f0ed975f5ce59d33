package com.jaltevel.smarthome.device;

import android.support.v4.app.LoaderManager;

/**
 * Initialises loader 0, or binds an existing one to the activity's callbacks.
 */
class DeviceSetRoomLoaderTask implements Runnable {
    final DeviceSetRoomActivity activity;
    final LoaderManager manager;

    DeviceSetRoomLoaderTask(DeviceSetRoomActivity activity, LoaderManager manager) {
        this.activity = activity;
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.initLoader(0, null, activity.loaderCallbacks);
    }
}
