package com.jaltevel.smarthome.dashboard;

import android.support.v4.app.LoaderManager;

class LoaderStarter implements Runnable {
    final LoaderManager loaderManager;
    final FragmentDashboard dashboard;

    LoaderStarter(FragmentDashboard dashboard, LoaderManager loaderManager) {
        this.dashboard = dashboard;
        this.loaderManager = loaderManager;
    }

    @Override
    public void run() {
        // Starts loader 0, or binds an existing one to this dashboard's callbacks; a repeated
        // delayed start does not reset a running loader.
        loaderManager.initLoader(0, null, dashboard.loaderCallbacks);
    }
}
