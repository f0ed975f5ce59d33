package com.jaltevel.smarthome.user;

import android.content.DialogInterface;

import com.jaltevel.smarthome.helper.SmartHomeServiceHelper;

/**
 * Confirms the logout: the request goes to the service and its immediate status picks the dialog;
 * the outcome arrives later as event 1006.
 */
class LogoutListener implements DialogInterface.OnClickListener {
    final ActivityUserModify activity;

    LogoutListener(ActivityUserModify activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.showStatusDialog(SmartHomeServiceHelper.logOut());
    }
}
