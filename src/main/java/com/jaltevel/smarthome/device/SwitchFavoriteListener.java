/*
 * Updates the switch's favorite column from its like button, setting 1 when liked and 0 when
 * unliked. The target row is the one whose gateway id and device id match the fragment; the device
 * id is passed as a string because selection arguments are strings. A change notice on the device
 * table URI follows each write, so observing screens can refresh.
 */
package com.jaltevel.smarthome.device;

import android.content.ContentValues;

import com.jaltevel.smarthome.database.DatabaseContract.DeviceTable;
import com.like.LikeButton;
import com.like.OnLikeListener;

class SwitchFavoriteListener implements OnLikeListener {

    final FragmentSwitch fragmentSwitch;

    SwitchFavoriteListener(FragmentSwitch fs) {
        fragmentSwitch = fs;
    }

    @Override
    public void liked(LikeButton likeButton) {
        ContentValues values = new ContentValues();
        values.put("favorite", 1);
        fragmentSwitch.context.getContentResolver().update(
                DeviceTable.contentUri,
                values,
                "gatewayid =? AND devid =?",
                new String[] {
                        fragmentSwitch.gatewayId,
                        fragmentSwitch.devId + ""
                });
        // The change notice comes after the update, so observers that reload see the new flag.
        fragmentSwitch.context.getContentResolver().notifyChange(
                DeviceTable.contentUri, null, false);
    }

    @Override
    public void unLiked(LikeButton likeButton) {
        ContentValues values = new ContentValues();
        values.put("favorite", 0);
        fragmentSwitch.context.getContentResolver().update(
                DeviceTable.contentUri,
                values,
                "gatewayid =? AND devid =?",
                new String[] {
                        fragmentSwitch.gatewayId,
                        fragmentSwitch.devId + ""
                });
        fragmentSwitch.context.getContentResolver().notifyChange(
                DeviceTable.contentUri, null, false);
    }

}
