/*
 * Sets the one/four scene device's favorite flag from its like button, storing 1 on like and 0 on
 * unlike. The row is chosen by the fragment's gateway id together with its device id turned into a
 * string. After each write, observers of the device table URI are notified, so views that read the
 * favorite column can refresh.
 */
package com.jaltevel.smarthome.device;

import android.content.ContentValues;

import com.jaltevel.smarthome.database.DatabaseContract.DeviceTable;
import com.like.LikeButton;
import com.like.OnLikeListener;

class OneFourSceneFavoriteListener implements OnLikeListener {

    final FragmentOneFourScene scene;

    OneFourSceneFavoriteListener(FragmentOneFourScene ffs) {
        scene = ffs;
    }

    @Override
    public void liked(LikeButton likeButton) {
        ContentValues values = new ContentValues();
        values.put("favorite", 1);
        scene.context.getContentResolver().update(
                DeviceTable.contentUri,
                values,
                "gatewayid =? AND devid =?",
                new String[] {
                        scene.gatewayId,
                        scene.devId + ""
                });
        // Observers are notified after the update, so a requery sees the new favorite value.
        scene.context.getContentResolver().notifyChange(
                DeviceTable.contentUri, null, false);
    }

    @Override
    public void unLiked(LikeButton likeButton) {
        ContentValues values = new ContentValues();
        values.put("favorite", 0);
        scene.context.getContentResolver().update(
                DeviceTable.contentUri,
                values,
                "gatewayid =? AND devid =?",
                new String[] {
                        scene.gatewayId,
                        scene.devId + ""
                });
        scene.context.getContentResolver().notifyChange(
                DeviceTable.contentUri, null, false);
    }

}
