package com.jaltevel.smarthome.user;

import android.support.v4.app.FragmentManager;

/**
 * Back-stack listener of ActivityUser. The fragment that receives service events is tracked by
 * showFragment alone, and an empty stack does not close the activity, so there is nothing to do
 * here when the stack changes.
 */
class BackStackListener implements FragmentManager.OnBackStackChangedListener {
    final ActivityUser activity;

    BackStackListener(ActivityUser activity) {
        this.activity = activity;
    }

    @Override
    public void onBackStackChanged() {
    }
}
