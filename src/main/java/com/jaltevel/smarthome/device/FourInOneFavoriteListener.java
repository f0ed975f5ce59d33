/*
 * Keeps the favorite column of the four-in-one device's row in step with its like button: 1 when
 * liked, 0 when unliked. The update matches the row on the fragment's gateway id and its device id
 * as a string. A change notice on the device table URI follows, so content observers can reload.
 * If no row matches, the update changes nothing, but the notice is still sent.
 */
package com.jaltevel.smarthome.device;

import android.content.ContentValues;

import com.jaltevel.smarthome.database.DatabaseContract.DeviceTable;
import com.like.LikeButton;
import com.like.OnLikeListener;

class FourInOneFavoriteListener implements OnLikeListener {

    final FragmentFourInOne fourInOne;

    FourInOneFavoriteListener(FragmentFourInOne ff) {
        fourInOne = ff;
    }

    @Override
    public void liked(LikeButton likeButton) {
        ContentValues values = new ContentValues();
        values.put("favorite", 1);
        fourInOne.context.getContentResolver().update(
                DeviceTable.contentUri,
                values,
                "gatewayid =? AND devid =?",
                new String[] {
                        fourInOne.gatewayId,
                        fourInOne.devId + ""
                });
        // The notice is sent after the update has finished, so observers that requery see the new
        // value.
        fourInOne.context.getContentResolver().notifyChange(
                DeviceTable.contentUri, null, false);
    }

    @Override
    public void unLiked(LikeButton likeButton) {
        ContentValues values = new ContentValues();
        values.put("favorite", 0);
        fourInOne.context.getContentResolver().update(
                DeviceTable.contentUri,
                values,
                "gatewayid =? AND devid =?",
                new String[] {
                        fourInOne.gatewayId,
                        fourInOne.devId + ""
                });
        fourInOne.context.getContentResolver().notifyChange(
                DeviceTable.contentUri, null, false);
    }

}
