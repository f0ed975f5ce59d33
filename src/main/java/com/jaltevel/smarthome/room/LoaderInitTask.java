/*
 * Runnable that starts the activity's loader with id 0 only when the LoaderManager has no loader
 * with that id yet. Running it again keeps the existing loader and its data instead of restarting
 * it.
 */
package com.jaltevel.smarthome.room;

import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

class LoaderInitTask implements Runnable {
    final LoaderManager loaderManager;
    final ActivityDeviceInRoom activity;

    LoaderInitTask(ActivityDeviceInRoom activity, LoaderManager loaderManager) {
        this.activity = activity;
        this.loaderManager = loaderManager;
    }

    @Override
    public void run() {
        Loader<Object> roomLoader = loaderManager.<Object>getLoader(0);
        if (roomLoader == null){
            loaderManager.initLoader(0, null, activity.loaderCallbacks);
        }
    }
}
