/*
 * Dialog click handler that deletes the activity's current room by roomInfo.roomId through
 * SmartHomeServiceHelper. It passes the integer result to showStatusDialog, whichever button was
 * pressed.
 */
package com.jaltevel.smarthome.room;

import android.content.DialogInterface;

import com.jaltevel.smarthome.helper.SmartHomeServiceHelper;

class DeviceDialogClickListener implements DialogInterface.OnClickListener {

    final ActivityDeviceInRoom activity;

    DeviceDialogClickListener(ActivityDeviceInRoom activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int ret = SmartHomeServiceHelper.deleteRoom(activity.roomInfo.roomId);
        activity.showStatusDialog(ret);

    }
}
