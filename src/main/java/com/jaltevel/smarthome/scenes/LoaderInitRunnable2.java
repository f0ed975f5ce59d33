/*
 * Starts the fragment's scene loader with id 0 when run, unless loader 0 already exists, so
 * repeated runs leave an existing loader alone.
 */
package com.jaltevel.smarthome.scenes;

import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

class LoaderInitRunnable2 implements Runnable {
    final FragmentSceneManual fragment;
    final LoaderManager manager;

    LoaderInitRunnable2(FragmentSceneManual fragment, LoaderManager lm) {
        this.fragment = fragment;
        this.manager = lm;
    }

    @Override
    public void run() {
        Loader loader = this.manager.getLoader(0);
        if (loader == null) {
            this.manager.initLoader(0, null, this.fragment.loaderCallbacks);
        }
    }
}
