package com.jaltevel.smarthome.device;

import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

/**
 * 尚未创建 Loader 时才初始化
 */
class DeviceSetRoomLoaderTask implements Runnable {
    final DeviceSetRoomActivity activity;
    final LoaderManager manager;

    DeviceSetRoomLoaderTask(DeviceSetRoomActivity activity, LoaderManager manager) {
        this.activity = activity;
        this.manager = manager;
    }

    @Override
    public void run() {
        Loader<Object> loader = manager.getLoader(0);
        if (loader == null) {
            manager.initLoader(0, null, activity.loaderCallbacks);
        }
    }
}
