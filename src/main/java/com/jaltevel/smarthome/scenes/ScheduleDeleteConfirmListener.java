/*
 * Dialog button handler that confirms deleting the schedule event, finishing the detail screen
 * with RESULT_OK and a delete request in place of event JSON.
 */
package com.jaltevel.smarthome.scenes;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.jaltevel.hankhome.R;

class ScheduleDeleteConfirmListener implements DialogInterface.OnClickListener
{

    final ActivityScheduleEventDetail activity;

    ScheduleDeleteConfirmListener(ActivityScheduleEventDetail activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        Intent result = new Intent();
        // The request goes under extra_json as "delete/" followed by the event id, e.g. "delete/3"
        // for id 3.
        result.putExtra("extra_json", "delete/" + activity.event.getId());
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

}
