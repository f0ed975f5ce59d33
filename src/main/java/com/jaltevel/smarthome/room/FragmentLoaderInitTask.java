/*
 * Fragment counterpart of the activity's loader task. When run, it initialises loader id 0, or
 * binds an existing one, with the fragment's callbacks.
 */
package com.jaltevel.smarthome.room;

import android.support.v4.app.LoaderManager;

class FragmentLoaderInitTask implements Runnable {

    final LoaderManager loaderManager;
    final FragmentRoom fragment;

    FragmentLoaderInitTask(FragmentRoom fragment, LoaderManager loaderManager) {
        this.fragment = fragment;
        this.loaderManager = loaderManager;
    }

    @Override
    public void run() {
        loaderManager.initLoader(0, null, fragment.loaderCallbacks);
    }
}
