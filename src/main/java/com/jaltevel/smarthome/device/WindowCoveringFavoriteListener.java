package com.jaltevel.smarthome.device;

import android.content.ContentValues;

import com.jaltevel.smarthome.database.DatabaseContract.DeviceTable;
import com.like.LikeButton;
import com.like.OnLikeListener;

/**
 * Saves the window covering's favorite flag whenever its like button changes, with 1 for liked and
 * 0 for unliked. The device table row is selected by the fragment's gateway id and its device id
 * as a string. A change notice on the device table URI then tells observers, such as a favorites
 * list, to reload.
 */
class WindowCoveringFavoriteListener implements OnLikeListener {

    final FragmentWindowCovering covering;

    WindowCoveringFavoriteListener(FragmentWindowCovering fwc) {
        covering = fwc;
    }

    @Override
    public void liked(LikeButton likeButton) {
        ContentValues values = new ContentValues();
        values.put("favorite", 1);
        covering.context.getContentResolver().update(
                DeviceTable.contentUri,
                values,
                "gatewayid =? AND devid =?",
                new String[] {
                        covering.gatewayId,
                        covering.devId + ""
                });
        // The notice follows the update, so observers that requery see the flag just written.
        covering.context.getContentResolver().notifyChange(DeviceTable.contentUri, null, false);
    }

    @Override
    public void unLiked(LikeButton likeButton) {
        ContentValues values = new ContentValues();
        values.put("favorite", 0);
        covering.context.getContentResolver().update(
                DeviceTable.contentUri,
                values,
                "gatewayid =? AND devid =?",
                new String[] {
                        covering.gatewayId,
                        covering.devId + ""
                });
        covering.context.getContentResolver().notifyChange(DeviceTable.contentUri, null, false);
    }

}
