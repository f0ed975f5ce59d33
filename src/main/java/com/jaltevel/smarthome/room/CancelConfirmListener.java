/*
 * Dialog button handler that abandons the room editor, returning RESULT_CANCELED and closing it
 * with the slide-back animation.
 */
package com.jaltevel.smarthome.room;

import android.app.Activity;
import android.content.DialogInterface;

import com.jaltevel.hankhome.R;

class CancelConfirmListener implements DialogInterface.OnClickListener {
    final ActivityAddModifyRoom activity;
    CancelConfirmListener(ActivityAddModifyRoom activity) {
        this.activity = activity;

    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The clicked button index is ignored; any button wired to this listener cancels.
        this.activity.setResult(Activity.RESULT_CANCELED);
        this.activity.finish();
        this.activity.overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
    }
}
