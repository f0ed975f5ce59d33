/*
 * Persists a device's favourite flag from a like button: liking stores 1 and unliking stores 0
 * through DeviceDao, keyed by the fragment's gateway serial and its device id turned into a
 * string.
 */
package com.jaltevel.smarthome.device;

import com.jaltevel.smarthome.helper.DeviceDao;
import com.like.LikeButton;
import com.like.OnLikeListener;

class AirControlsLikeListener implements OnLikeListener {
    final FragmentAirControls fragment;

    AirControlsLikeListener(FragmentAirControls fragment) {
        this.fragment = fragment;
    }

    @Override
    public void liked(LikeButton likeButton) {
        DeviceDao.updateFavorite(fragment.context, fragment.gatewaySn, "" + fragment.devId, 1);
    }

    @Override
    public void unLiked(LikeButton likeButton) {
        DeviceDao.updateFavorite(fragment.context, fragment.gatewaySn, "" + fragment.devId, 0);
    }
}
