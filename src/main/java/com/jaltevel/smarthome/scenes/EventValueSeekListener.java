/*
 * Keeps the value label in step with the seek bar by formatting the current_value string with each
 * new progress.
 */
package com.jaltevel.smarthome.scenes;

import android.widget.SeekBar;

import com.jaltevel.hankhome.R;

class EventValueSeekListener implements SeekBar.OnSeekBarChangeListener
{

    final ActivityDeviceEventChooseEvent activity;

    EventValueSeekListener(ActivityDeviceEventChooseEvent activity)
    {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // Runs for user drags and programmatic changes alike, since fromUser is not checked.
        activity.valueText.setText(String.format(activity.getString(R.string.current_value), progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {

    }

}
