/*
 * Dialog button handler that shows the key label and fills it with the name at keyIndex, the
 * position EventTypeSelectListener stored.
 */
package com.jaltevel.smarthome.scenes;

import android.content.DialogInterface;
import android.view.View;

class EventTypeClickListener implements DialogInterface.OnClickListener
{

    final ActivityDeviceEventChooseEvent activity;

    EventTypeClickListener(ActivityDeviceEventChooseEvent activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.chooseKeyText.setVisibility(View.VISIBLE);
        activity.chooseKeyText.setText(activity.keyNames[activity.keyIndex]);
    }
}
