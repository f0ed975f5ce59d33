/*
 * Writes the door/window sensor's favorite flag to the device table when its like button is
 * toggled, with liked storing 1 and unLiked storing 0. The row is found by the fragment's gateway
 * id and its device id as text. A change notice on the table URI then lets observing screens, such
 * as a favorites list, pick up the new value.
 */
package com.jaltevel.smarthome.device;

import android.content.ContentValues;

import com.jaltevel.smarthome.database.DatabaseContract.DeviceTable;
import com.like.LikeButton;
import com.like.OnLikeListener;

class DoorWindowFavoriteListener implements OnLikeListener {

    final FragmentDoorWindowSensor sensor;

    DoorWindowFavoriteListener(FragmentDoorWindowSensor fdws) {
        sensor = fdws;
    }

    @Override
    public void liked(LikeButton likeButton) {
        ContentValues values = new ContentValues();
        values.put("favorite", 1);
        sensor.context.getContentResolver().update(
                DeviceTable.contentUri,
                values,
                "gatewayid =? AND devid =?",
                new String[] {
                        sensor.gatewayId,
                        sensor.devId + ""
                });
        // Observers are notified only after the update has finished, so they reload the row with
        // its new favorite value.
        sensor.context.getContentResolver().notifyChange(
                DeviceTable.contentUri, null, false);
    }

    @Override
    public void unLiked(LikeButton likeButton) {
        ContentValues values = new ContentValues();
        values.put("favorite", 0);
        sensor.context.getContentResolver().update(
                DeviceTable.contentUri,
                values,
                "gatewayid =? AND devid =?",
                new String[] {
                        sensor.gatewayId,
                        sensor.devId + ""
                });
        sensor.context.getContentResolver().notifyChange(
                DeviceTable.contentUri, null, false);
    }

}
