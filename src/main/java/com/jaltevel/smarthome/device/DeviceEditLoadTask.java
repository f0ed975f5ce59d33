/*
 * Loads the device's name and room for the edit screen from the content provider, then sets the
 * action bar title and refreshes the list. The device row is looked up by gateway serial and
 * device id. When the row has a room id, a second query fetches that room's name.
 */
package com.jaltevel.smarthome.device;

import android.database.Cursor;
import android.support.v7.app.ActionBar;

import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.database.DatabaseContract;

/**
 * 加载数据
 */
class DeviceEditLoadTask implements Runnable {
    final DeviceEditActivity activity;

    DeviceEditLoadTask(DeviceEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Cursor deviceCursor=activity.resolver.query(DatabaseContract.DeviceTable.contentUri, null, "gatewayid =? AND devid =?", new String[]{activity.gatewaySn, activity.deviceId + ""}, null);
        if (deviceCursor != null) {
            // If several rows match, the values of the last row are kept. If none match, the
            // fields keep their earlier values.
            while (deviceCursor.moveToNext()) {
                activity.deviceName = deviceCursor.getString(deviceCursor.getColumnIndex("name"));
                activity.roomId = deviceCursor.getString(deviceCursor.getColumnIndex("roomid"));
                // A null or blank room id shows the unset label instead of querying rooms.
                if (activity.roomId == null || activity.roomId.trim().isEmpty()) {
                    activity.roomName = activity.getString(R.string.unset);
                } else {
                    Cursor roomCursor = activity.resolver.query(DatabaseContract.RoomTable.contentUri, null, "roomid =?", new String[]{activity.roomId}, null);
                    if (roomCursor != null) {
                        while (roomCursor.moveToNext()) {
                            activity.roomName = roomCursor.getString(roomCursor.getColumnIndex("name"));
                        }
                        roomCursor.close();
                    }
                }
            }
            deviceCursor.close();
        }

        ActionBar actionBar = activity.getSupportActionBar();
        if (activity.deviceName == null || activity.deviceName.trim().isEmpty())//若设备名为空值,则显示unnamed
            activity.deviceName = activity.getString(R.string.unnamed);
        if (actionBar != null) {
            actionBar.setTitle(activity.deviceName);
        }
        // The adapter is notified last so that its rows read the fields set above.
        activity.adapter.notifyDataSetChanged();
    }
}
