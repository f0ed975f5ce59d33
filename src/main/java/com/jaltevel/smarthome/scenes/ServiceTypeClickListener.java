/*
 * Dialog button handler that shows the event label and fills it with the name at eventIndex, the
 * position ServiceTypeSelectListener stored.
 */
package com.jaltevel.smarthome.scenes;

import android.content.DialogInterface;
import android.view.View;

class ServiceTypeClickListener implements DialogInterface.OnClickListener
{

    final ActivityDeviceEventChooseEvent activity;

    ServiceTypeClickListener(ActivityDeviceEventChooseEvent activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.chooseEventText.setVisibility(View.VISIBLE);
        activity.chooseEventText.setText(activity.eventNames[activity.eventIndex]);
    }
}
