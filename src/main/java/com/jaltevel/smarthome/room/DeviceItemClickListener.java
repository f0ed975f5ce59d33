/*
 * Handles a tap on a device row in the room screen. It logs the device at that position in the
 * activity's device list and asks the activity to show that device's delete dialog.
 */
package com.jaltevel.smarthome.room;

import android.view.View;

import com.jaltevel.smarthome.device.DeviceRecyclerAdapter;
import com.jaltevel.smarthome.helper.DebugLog;

class DeviceItemClickListener implements DeviceRecyclerAdapter.OnItemClickListener {
    final ActivityDeviceInRoom activity;

    DeviceItemClickListener(ActivityDeviceInRoom activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        DebugLog.logError("" + "mList.get(position):" + activity.devices.get(position));
        activity.showDeleteDialog(activity.devices.get(position));
    }
}
