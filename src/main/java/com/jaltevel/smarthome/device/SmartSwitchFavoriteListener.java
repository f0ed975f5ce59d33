/*
 * Writes the smart switch's favorite state into the device table as its like button is toggled: 1
 * on like, 0 on unlike. The gateway id and the device id, converted to a string for the selection
 * arguments, pick the row. Then a change notice goes out on the device table URI, so content
 * observers such as favorite lists reload and show the new state.
 */
package com.jaltevel.smarthome.device;

import android.content.ContentValues;

import com.jaltevel.smarthome.database.DatabaseContract.DeviceTable;
import com.like.LikeButton;
import com.like.OnLikeListener;

class SmartSwitchFavoriteListener implements OnLikeListener {

    final FragmentSmartSwitch switchFragment;

    SmartSwitchFavoriteListener(FragmentSmartSwitch fss) {
        switchFragment = fss;
    }

    @Override
    public void liked(LikeButton likeButton) {
        ContentValues values = new ContentValues();
        values.put("favorite", 1);
        switchFragment.context.getContentResolver().update(
                DeviceTable.contentUri,
                values,
                "gatewayid =? AND devid =?",
                new String[] {
                        switchFragment.gatewayId,
                        switchFragment.devId + ""
                });
        // Notifying after the update ensures observers that requery read the value just written.
        switchFragment.context.getContentResolver().notifyChange(
                DeviceTable.contentUri, null, false);
    }

    @Override
    public void unLiked(LikeButton likeButton) {
        ContentValues values = new ContentValues();
        values.put("favorite", 0);
        switchFragment.context.getContentResolver().update(
                DeviceTable.contentUri,
                values,
                "gatewayid =? AND devid =?",
                new String[] {
                        switchFragment.gatewayId,
                        switchFragment.devId + ""
                });
        switchFragment.context.getContentResolver().notifyChange(
                DeviceTable.contentUri, null, false);
    }

}
