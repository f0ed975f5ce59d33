package com.jaltevel.smarthome.device;

import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

/**
 * Starts loader 0 for the favorite list only once, with the fragment's own callbacks.
 */
class FavoriteLoaderInitializer implements Runnable {

    final FragmentFavorite favorite;
    final LoaderManager loaderManager;

    FavoriteLoaderInitializer(FragmentFavorite ff, LoaderManager lm) {
        favorite = ff;
        loaderManager = lm;
    }

    @Override
    public void run() {
        Loader loader = loaderManager.getLoader(0);
        // A loader already registered under id 0 is reused rather than created again.
        if (loader == null) {
            loaderManager.initLoader(0, null, favorite.loaderCallbacks);
        }
    }

}
