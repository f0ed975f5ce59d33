/*
 * Runnable that starts the activity's loader with id 0. Running it again keeps the existing loader
 * and its data instead of restarting it, and binds it to the activity's callbacks.
 */
package com.jaltevel.smarthome.room;

import android.support.v4.app.LoaderManager;

class LoaderInitTask implements Runnable {
    final LoaderManager loaderManager;
    final ActivityDeviceInRoom activity;

    LoaderInitTask(ActivityDeviceInRoom activity, LoaderManager loaderManager) {
        this.activity = activity;
        this.loaderManager = loaderManager;
    }

    @Override
    public void run() {
        loaderManager.initLoader(0, null, activity.loaderCallbacks);
    }
}
