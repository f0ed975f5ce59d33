package com.jaltevel.smarthome.user;

import android.support.v4.app.FragmentManager;

import com.jaltevel.smarthome.activities.MyBaseFragment;

/**
 * Back-stack listener of ActivityUser: an empty stack closes the activity, otherwise the fragment on
 * top of the stack becomes the one that receives service events.
 */
class BackStackListener implements FragmentManager.OnBackStackChangedListener {
    final ActivityUser activity;

    BackStackListener(ActivityUser activity) {
        this.activity = activity;
    }

    @Override
    public void onBackStackChanged() {
        int backStackEntryCount = activity.fragmentManager.getBackStackEntryCount();

        if (backStackEntryCount == 0) {
            activity.finish();
        } else {
            String tag = activity.fragmentManager.getBackStackEntryAt(backStackEntryCount - 1).getName();
            activity.currentFragment = (MyBaseFragment) activity.fragmentManager.findFragmentByTag(tag);
        }
    }
}
