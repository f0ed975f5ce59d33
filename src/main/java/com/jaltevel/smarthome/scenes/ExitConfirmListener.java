/*
 * Leaves the action screen by returning result 0 (RESULT_CANCELED) with no data, finishing, and
 * sliding back out to the right.
 */
package com.jaltevel.smarthome.scenes;

import android.app.Activity;
import android.content.DialogInterface;

import com.jaltevel.hankhome.R;

class ExitConfirmListener implements DialogInterface.OnClickListener {
    final ActivityDeviceActionDetail activity;

    ExitConfirmListener(ActivityDeviceActionDetail a) {
        this.activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.setResult(Activity.RESULT_CANCELED);
        this.activity.finish();
        this.activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
