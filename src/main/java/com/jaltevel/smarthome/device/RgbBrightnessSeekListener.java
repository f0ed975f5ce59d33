/*
 * Sends the RGB lamp's dimmer level once the user lifts a finger from its seek bar, using the
 * fragment's service id. Nothing is sent during the drag or when it starts, so one drag gives one
 * request. Releasing at 200 sends 200.
 */
package com.jaltevel.smarthome.device;

import android.widget.SeekBar;

import com.jaltevel.smarthome.helper.DebugLog;
import com.jaltevel.smarthome.helper.SmartHomeServiceHelper;

class RgbBrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {

    final FragmentRGBLump.MyRecyclerAdapter.SeekBarViewHolder seekHolder;
    final FragmentRGBLump.MyRecyclerAdapter adapter;

    RgbBrightnessSeekListener(FragmentRGBLump.MyRecyclerAdapter.SeekBarViewHolder svh,
            FragmentRGBLump.MyRecyclerAdapter mra) {
        seekHolder = svh;
        adapter = mra;
    }

    @Override
    public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar arg0) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar arg0) {
        int value = arg0.getProgress();

        DebugLog.logError("onStopTrackingTouch = " + value);

        // The release progress goes out as the dimmer value, and the last argument is always 255.
        // The returned result is not checked.
        SmartHomeServiceHelper.setDimmerService(
                seekHolder.adapter.fragment.deviceInfo.gatewayId,
                seekHolder.adapter.fragment.deviceInfo.devId,
                seekHolder.adapter.fragment.serviceId, value,
                255);
    }

}
