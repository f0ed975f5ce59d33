/*
 * Dialog button handler that closes the device event detail screen with RESULT_CANCELED and no
 * result data.
 */
package com.jaltevel.smarthome.scenes;

import android.app.Activity;
import android.content.DialogInterface;

import com.jaltevel.hankhome.R;

class DetailCancelListener implements DialogInterface.OnClickListener
{

    final ActivityDeviceEventDetail activity;

    DetailCancelListener(ActivityDeviceEventDetail activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
        // Called after finish so the closing screen slides out to the right, reversing the opening
        // slide.
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

}
