/*
 * Keeps ActivityDeviceInOut in step with its fragment back stack. When the stack empties, it ends
 * the activity with RESULT_CANCELED and a slide back. Otherwise it records the top fragment as the
 * current one.
 */
package com.jaltevel.smarthome.device;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.activities.MyBaseFragment;

/**
 * 返回栈为空时关闭页面，否则记录栈顶的 Fragment
 */
class DeviceInOutBackStackListener implements FragmentManager.OnBackStackChangedListener {
    final ActivityDeviceInOut activity;

    DeviceInOutBackStackListener(ActivityDeviceInOut activity) {
        this.activity = activity;
    }

    @Override
    public void onBackStackChanged() {
        int backStackEntryCount = activity.fragmentManager.getBackStackEntryCount();

        if (backStackEntryCount == 0) {
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
            activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        } else {
            // The top entry is at index count - 1. Its name is used as the fragment tag, so the
            // lookup only finds fragments added with the same string as both tag and back stack
            // name.
            FragmentManager.BackStackEntry backStackEntryAt = activity.fragmentManager.getBackStackEntryAt(backStackEntryCount - 1);
            if (backStackEntryAt != null) {
                String tag = backStackEntryAt.getName();
                activity.currentFragment = (MyBaseFragment) activity.fragmentManager.findFragmentByTag(tag);
            }
        }
    }


}
