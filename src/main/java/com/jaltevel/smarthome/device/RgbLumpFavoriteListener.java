/*
 * Stores whether the RGB lamp is a favorite in the device table whenever its like button flips,
 * writing 1 for liked and 0 for unliked. The row is matched on the fragment's gateway id and its
 * device id given as a string. After the write, a change notice on the table URI lets any
 * observing list reload the row.
 */
package com.jaltevel.smarthome.device;

import android.content.ContentValues;

import com.jaltevel.smarthome.database.DatabaseContract.DeviceTable;
import com.like.LikeButton;
import com.like.OnLikeListener;

class RgbLumpFavoriteListener implements OnLikeListener {

    final FragmentRGBLump lump;

    RgbLumpFavoriteListener(FragmentRGBLump lump) {
        this.lump = lump;
    }

    @Override
    public void liked(LikeButton likeButton) {
        ContentValues values = new ContentValues();
        values.put("favorite", 1);
        lump.context.getContentResolver().update(
                DeviceTable.contentUri,
                values,
                "gatewayid =? AND devid =?",
                new String[] {
                        lump.gatewayId,
                        lump.devId + ""
                });
        // The notice follows the update, so observers requerying the table see the updated flag.
        lump.context.getContentResolver().notifyChange(
                DeviceTable.contentUri, null, false);
    }

    @Override
    public void unLiked(LikeButton likeButton) {
        ContentValues values = new ContentValues();
        values.put("favorite", 0);
        lump.context.getContentResolver().update(
                DeviceTable.contentUri,
                values,
                "gatewayid =? AND devid =?",
                new String[] {
                        lump.gatewayId,
                        lump.devId + ""
                });
        lump.context.getContentResolver().notifyChange(
                DeviceTable.contentUri, null, false);
    }

}
