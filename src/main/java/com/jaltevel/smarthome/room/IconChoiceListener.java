/*
 * Routes the picture-source choice made in a list dialog to the room editor.
 */
package com.jaltevel.smarthome.room;

import android.content.DialogInterface;

class IconChoiceListener implements DialogInterface.OnClickListener {
    final ActivityAddModifyRoom activity;
    IconChoiceListener(ActivityAddModifyRoom activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the chosen item index: 0 checks camera permission, 1 picks from the gallery and
        // 2 asks to confirm clearing; any other index does nothing.
        switch(which) {
            case 0:{
                this.activity.checkCameraPermission();
                break;
            }
            case 1:{
                this.activity.pickImageFromGallery();
                break;
            }
            case 2:{
                this.activity.confirmClearPicture();
                break;
            }
            default:
                break;
        }
    }
}
