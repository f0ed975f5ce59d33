/*
 * Records the water device's favorite choice in the device table, writing 1 when its like button
 * is liked and 0 when it is unliked. The row is matched by the fragment's gateway id and its
 * device id as text. Each write is followed by a change notice on the table URI, so observers
 * reading the favorite column can reload.
 */
package com.jaltevel.smarthome.device;

import android.content.ContentValues;

import com.jaltevel.smarthome.database.DatabaseContract.DeviceTable;
import com.like.LikeButton;
import com.like.OnLikeListener;

class WaterFavoriteListener implements OnLikeListener {

    final FragmentWater water;

    WaterFavoriteListener(FragmentWater fs) {
        water = fs;
    }

    @Override
    public void liked(LikeButton likeButton) {
        ContentValues values = new ContentValues();
        values.put("favorite", 1);
        water.context.getContentResolver().update(
                DeviceTable.contentUri,
                values,
                "gatewayid =? AND devid =?",
                new String[] {
                        water.gatewayId,
                        water.devId + ""
                });
        // The notice is sent only after the update, so observers read the stored value.
        water.context.getContentResolver().notifyChange(
                DeviceTable.contentUri, null, false);
    }

    @Override
    public void unLiked(LikeButton likeButton) {
        ContentValues values = new ContentValues();
        values.put("favorite", 0);
        water.context.getContentResolver().update(
                DeviceTable.contentUri,
                values,
                "gatewayid =? AND devid =?",
                new String[] {
                        water.gatewayId,
                        water.devId + ""
                });
        water.context.getContentResolver().notifyChange(
                DeviceTable.contentUri, null, false);
    }

}
