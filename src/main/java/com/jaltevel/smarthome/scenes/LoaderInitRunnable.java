package com.jaltevel.smarthome.scenes;

import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

/**
 * Starts loader 0 with the activity's callbacks unless one already exists, so running it twice
 * creates no second loader.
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
        Loader<?> loader = manager.getLoader(0);
        if (loader == null)
        {
            // A null args bundle is passed; the callbacks must not depend on loader arguments.
            manager.initLoader(0, null, device.loaderCallbacks);
        }
    }

}
