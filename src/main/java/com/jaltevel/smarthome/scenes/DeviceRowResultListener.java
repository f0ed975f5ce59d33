/*
 * Row tap handler in the device picker that returns the tapped row's device id to the caller with
 * RESULT_OK, then closes the picker.
 */
package com.jaltevel.smarthome.scenes;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jaltevel.hankhome.R;

class DeviceRowResultListener implements View.OnClickListener
{

    final ActivityEventActionChooseDevice.DeviceAdapter.DeviceViewHolder holder;
    final ActivityEventActionChooseDevice.DeviceAdapter adapter;

    DeviceRowResultListener(ActivityEventActionChooseDevice.DeviceAdapter.DeviceViewHolder holder, ActivityEventActionChooseDevice.DeviceAdapter adapter)
    {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v)
    {
        Intent toReturn = new Intent();
        // The id is read from the holder at click time and sent under extra_device_id, the key the
        // chooser row uses when opening this picker.
        toReturn.putExtra("extra_device_id", holder.deviceId);
        holder.adapter.activity.setResult(Activity.RESULT_OK, toReturn);
        holder.adapter.activity.finish();
        holder.adapter.activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
