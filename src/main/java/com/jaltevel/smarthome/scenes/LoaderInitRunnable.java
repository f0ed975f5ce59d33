package com.jaltevel.smarthome.scenes;

import android.support.v4.app.LoaderManager;

/**
 * Starts loader 0 with the activity's callbacks. An existing loader is reused and bound to them, so
 * running it twice creates no second loader.
 */
class LoaderInitRunnable implements Runnable
{

    final LoaderManager manager;
    final ActivityEventActionChooseDevice device;

    LoaderInitRunnable(ActivityEventActionChooseDevice device, LoaderManager manager)
    {
        this.device = device;
        this.manager = manager;
    }

    @Override
    public void run()
    {
        // A null args bundle is passed; the callbacks must not depend on loader arguments.
        manager.initLoader(0, null, device.loaderCallbacks);
    }

}
