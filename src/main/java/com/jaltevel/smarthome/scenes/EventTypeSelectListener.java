/*
 * Records the tapped list item's position as keyIndex; the label stays unchanged until the button
 * handler reads it.
 */
package com.jaltevel.smarthome.scenes;

import android.content.DialogInterface;

class EventTypeSelectListener implements DialogInterface.OnClickListener
{

    final ActivityDeviceEventChooseEvent activity;

    EventTypeSelectListener(ActivityDeviceEventChooseEvent activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.keyIndex = which;
    }

}
