/*
 * Dialog button handler that confirms deleting the device event, finishing the detail screen with
 * RESULT_OK and a delete request in place of event JSON.
 */
package com.jaltevel.smarthome.scenes;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.jaltevel.hankhome.R;

class DetailDeleteConfirmListener implements DialogInterface.OnClickListener
{

    final ActivityDeviceEventDetail activity;

    DetailDeleteConfirmListener(ActivityDeviceEventDetail activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        Intent result = new Intent();
        // The request goes under extra_json as "delete/" followed by the event id, e.g. "delete/7"
        // for id 7.
        result.putExtra("extra_json", "delete/" + activity.event.getId());
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

}
