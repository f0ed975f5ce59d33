/*
 * Starts the fragment's scene loader with id 0 when run. An existing loader 0 is kept and bound to
 * the fragment's callbacks.
 */
package com.jaltevel.smarthome.scenes;

import android.support.v4.app.LoaderManager;

class SceneLoaderInitRunnable implements Runnable {
    final FragmentSceneManual fragment;
    final LoaderManager manager;

    SceneLoaderInitRunnable(FragmentSceneManual fragment, LoaderManager lm) {
        this.fragment = fragment;
        this.manager = lm;
    }

    @Override
    public void run() {
        this.manager.initLoader(0, null, this.fragment.loaderCallbacks);
    }
}
