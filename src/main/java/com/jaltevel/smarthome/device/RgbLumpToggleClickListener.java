/*
 * Toggles the RGB lamp between a dimmer value of 0 and 255 when its circular progress view is
 * tapped. The holder's pending flag blocks further taps until it is cleared, and taps while the
 * device is offline (online 0) are ignored. For example, a current dimmerValue of 120 records on
 * as true and sends 0. A dimmerValue of 0 records on as false and sends 255.
 */
package com.jaltevel.smarthome.device;

import android.view.View;

import com.jaltevel.smarthome.helper.SmartHomeServiceHelper;

class RgbLumpToggleClickListener implements View.OnClickListener {

    final FragmentRGBLump.MyRecyclerAdapter.ViewHolder_CircleProgress progressHolder;
    final FragmentRGBLump.MyRecyclerAdapter adapter;

    RgbLumpToggleClickListener(FragmentRGBLump.MyRecyclerAdapter.ViewHolder_CircleProgress vhcp,
            FragmentRGBLump.MyRecyclerAdapter mra) {
        progressHolder = vhcp;
        adapter = mra;
    }

    @Override
    public void onClick(View v) {
        if (progressHolder.pending
                || progressHolder.adapter.fragment.deviceInfo.online == 0) {
            return;
        }

        progressHolder.pending = true;
        if (progressHolder.adapter.fragment.dimmerValue != 0) {
            progressHolder.on = true;
        } else {
            progressHolder.on = false;
        }

        int result = SmartHomeServiceHelper.setDimmerService(
                progressHolder.adapter.fragment.deviceInfo.gatewayId,
                progressHolder.adapter.fragment.deviceInfo.devId,
                progressHolder.adapter.fragment.serviceId,
                progressHolder.adapter.fragment.dimmerValue == 0 ? 255 : 0,
                255);

        // update UI
        if (result == 18) {
            // Result 18 starts the spinner and keeps pending set. Result 20 resets the view to 0
            // and clears pending so the lamp can be tapped again. Any other result leaves pending
            // set.
            progressHolder.circleView.spin();
        } else if (result == 20) {
            progressHolder.circleView.setValueAnimated(0f);
            progressHolder.pending = false;
        }
    }
}
