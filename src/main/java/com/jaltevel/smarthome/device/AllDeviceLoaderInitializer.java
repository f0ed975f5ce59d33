package com.jaltevel.smarthome.device;

import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

/**
 * Starts loader 0 for the all device list only if it is not already registered.
 */
class AllDeviceLoaderInitializer implements Runnable {

    final FragmentAllDevice device;
    final LoaderManager loaderManager;

    AllDeviceLoaderInitializer(FragmentAllDevice fad,
            LoaderManager lm) {
        device = fad;
        loaderManager = lm;
    }

    @Override
    public void run() {
        Loader loader = loaderManager.getLoader(0);
        // Skipping initLoader when a loader exists avoids creating a duplicate for the same id.
        if (loader == null) {
            loaderManager.initLoader(0, null, device.loaderCallback);
        }
    }

}
