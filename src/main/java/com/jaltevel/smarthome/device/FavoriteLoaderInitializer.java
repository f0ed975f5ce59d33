package com.jaltevel.smarthome.device;

import android.support.v4.app.LoaderManager;

/**
 * Starts loader 0 for the favorite list, or binds an existing one, with the fragment's own
 * callbacks.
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
        // A loader already registered under id 0 is reused rather than created again.
        loaderManager.initLoader(0, null, favorite.loaderCallbacks);
    }

}
