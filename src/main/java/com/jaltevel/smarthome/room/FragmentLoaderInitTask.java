/*
 * Fragment counterpart of the activity's loader task. When run, it initialises loader id 0 with
 * the fragment's callbacks only if the LoaderManager holds no loader with that id yet.
 */
package com.jaltevel.smarthome.room;

import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

class FragmentLoaderInitTask implements Runnable {

    final LoaderManager loaderManager;
    final FragmentRoom fragment;

    FragmentLoaderInitTask(FragmentRoom fragment, LoaderManager loaderManager) {
        this.fragment = fragment;
        this.loaderManager = loaderManager;
    }

    @Override
    public void run() {
        Loader<Object> roomLoader = loaderManager.<Object>getLoader(0);
        if (roomLoader == null){
            loaderManager.initLoader(0, null, fragment.loaderCallbacks);
        }
    }
}
