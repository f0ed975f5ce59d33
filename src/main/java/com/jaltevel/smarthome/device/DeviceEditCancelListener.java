/*
 * Dialog button handler that leaves the device edit screen with RESULT_CANCELED, finishing the
 * activity and playing a left-to-right slide back.
 */
package com.jaltevel.smarthome.device;

import android.app.Activity;
import android.content.DialogInterface;

import com.jaltevel.hankhome.R;

class DeviceEditCancelListener implements DialogInterface.OnClickListener {
    final DeviceEditActivity activity;

    DeviceEditCancelListener(DeviceEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
        // The transition is set right after finish() so that it applies to this exit.
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }
}
