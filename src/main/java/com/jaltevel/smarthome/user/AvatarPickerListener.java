package com.jaltevel.smarthome.user;

import android.content.DialogInterface;

/**
 * Routes the avatar source chosen in the list dialog to the profile screen.
 */
class AvatarPickerListener implements DialogInterface.OnClickListener {
    final ActivityUserModify activity;

    AvatarPickerListener(ActivityUserModify activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the chosen item index: 0 checks camera permission, 1 picks from the gallery and
        // 2 asks to confirm clearing; 3 (cancel) does nothing.
        switch (which) {
            case 0:
                activity.checkCameraPermission();
                break;
            case 1:
                activity.launchGalleryPicker();
                break;
            case 2:
                activity.confirmClearAvatar();
                break;
            default:
                break;
        }
    }
}
