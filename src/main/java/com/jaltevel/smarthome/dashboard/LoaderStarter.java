package com.jaltevel.smarthome.dashboard;

import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

class LoaderStarter implements Runnable {
    final LoaderManager loaderManager;
    final FragmentDashboard dashboard;

    LoaderStarter(FragmentDashboard dashboard, LoaderManager loaderManager) {
        this.dashboard = dashboard;
        this.loaderManager = loaderManager;
    }

    @Override
    public void run() {
        // Only starts loader 0 when none exists, so a repeated delayed start does not reset a
        // running loader.
        Loader l = loaderManager.getLoader(0);
        if (l == null) {
            loaderManager.initLoader(0, null, dashboard.loaderCallbacks);
        }
    }
}
