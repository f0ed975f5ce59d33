package com.jaltevel.smarthome.device;

import android.support.v4.app.LoaderManager;

/**
 * Starts loader 0 for the all device list, or binds an existing one to the fragment's callbacks.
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
        // initLoader reuses an existing loader for the same id instead of creating a duplicate.
        loaderManager.initLoader(0, null, device.loaderCallback);
    }

}
