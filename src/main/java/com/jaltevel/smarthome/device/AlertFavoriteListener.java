/*
 * Marks or unmarks the alert screen's device as a favorite when its like button changes state.
 * Each callback writes 1 or 0 into the favorite column of the device table row matching the
 * fragment's gateway id and device id. It then notifies observers of the table URI so lists that
 * read it can reload.
 */
package com.jaltevel.smarthome.device;

import android.content.ContentValues;

import com.jaltevel.smarthome.database.DatabaseContract.DeviceTable;
import com.like.LikeButton;
import com.like.OnLikeListener;

class AlertFavoriteListener implements OnLikeListener {

    final FragmentAlert alert;

    AlertFavoriteListener(FragmentAlert fa) {
        alert = fa;
    }

    @Override
    public void liked(LikeButton likeButton) {
        ContentValues values = new ContentValues();
        values.put("favorite", 1);
        // Selection arguments must be strings, so the numeric device id is turned into text by
        // appending an empty string. The gateway id and device id together select the row; if no
        // row matches, nothing is written but the change notice still goes out.
        alert.context.getContentResolver().update(
                DeviceTable.contentUri,
                values,
                "gatewayid =? AND devid =?",
                new String[] {
                        alert.gatewayId,
                        alert.devId + ""
                });
        alert.context.getContentResolver().notifyChange(DeviceTable.contentUri, null, false);
    }

    @Override
    public void unLiked(LikeButton likeButton) {
        ContentValues values = new ContentValues();
        values.put("favorite", 0);
        alert.context.getContentResolver().update(
                DeviceTable.contentUri,
                values,
                "gatewayid =? AND devid =?",
                new String[] {
                        alert.gatewayId,
                        alert.devId + ""
                });
        alert.context.getContentResolver().notifyChange(DeviceTable.contentUri, null, false);
    }

}
