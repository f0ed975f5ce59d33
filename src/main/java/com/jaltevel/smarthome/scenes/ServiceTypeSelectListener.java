/*
 * Records the tapped list item's position as eventIndex; the label stays unchanged until the
 * button handler reads it.
 */
package com.jaltevel.smarthome.scenes;

import android.content.DialogInterface;

class ServiceTypeSelectListener implements DialogInterface.OnClickListener
{

    final ActivityDeviceEventChooseEvent activity;

    ServiceTypeSelectListener(ActivityDeviceEventChooseEvent activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.eventIndex = which;
    }

}
