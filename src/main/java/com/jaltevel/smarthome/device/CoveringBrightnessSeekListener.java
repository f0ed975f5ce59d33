/*
 * Sends the covering device's level to the gateway once the user releases its seek bar, using the
 * fragment's level service id. Progress updates during the drag and the start of a drag are
 * ignored, so each drag sends exactly one request. For example, releasing at 80 sends 80.
 */
package com.jaltevel.smarthome.device;

import android.util.Log;
import android.widget.SeekBar;

import com.jaltevel.smarthome.helper.SmartHomeServiceHelper;

class CoveringBrightnessSeekListener implements
        SeekBar.OnSeekBarChangeListener {

    final FragmentWindowCovering.MyRecyclerAdapter.CoveringPositionHolder seekHolder;
    final FragmentWindowCovering.MyRecyclerAdapter adapter;

    CoveringBrightnessSeekListener(FragmentWindowCovering.MyRecyclerAdapter.CoveringPositionHolder cvh,
            FragmentWindowCovering.MyRecyclerAdapter mra) {
        this.seekHolder = cvh;
        this.adapter = mra;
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
        Log.v("tempa", "onStopTrackingTouch = " + value);
        // The progress at release is sent unchanged, and 255 is always the last argument. The
        // request's return value is ignored.
        SmartHomeServiceHelper.setDimmerService(
                seekHolder.adapter.fragment.deviceInfo.gatewayId,
                seekHolder.adapter.fragment.deviceInfo.devId,
                seekHolder.adapter.fragment.levelServiceId, value, 255);
    }
}
