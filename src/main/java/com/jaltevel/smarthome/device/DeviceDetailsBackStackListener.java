/*
 * Finishes the device details activity as soon as its fragment back stack becomes empty, for
 * example after the last fragment is popped.
 */
package com.jaltevel.smarthome.device;

import android.support.v4.app.FragmentManager;

/**
 * 返回栈为空时关闭页面
 */
class DeviceDetailsBackStackListener implements FragmentManager.OnBackStackChangedListener {
    final DeviceDetailsActivity activity;

    DeviceDetailsBackStackListener(DeviceDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackStackChanged() {
        if (activity.fragmentManager.getBackStackEntryCount() == 0)
            activity.finish();
    }
}
