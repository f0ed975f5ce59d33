/*
 * Sends an on/off request for the window covering when its circular progress view is tapped,
 * asking for the opposite of the fragment's isOn. The holder's changed flag is the busy guard.
 * While it is set, or while the device reports online 0, taps are ignored.
 */
package com.jaltevel.smarthome.device;

import android.view.View;

import com.jaltevel.smarthome.helper.SmartHomeServiceHelper;

class WindowCoveringToggleClickListener implements View.OnClickListener {

    final FragmentWindowCovering.MyRecyclerAdapter.ViewHolder_CircleProgress progressHolder;
    final FragmentWindowCovering.MyRecyclerAdapter adapter;

    WindowCoveringToggleClickListener(FragmentWindowCovering.MyRecyclerAdapter.ViewHolder_CircleProgress vhcp,
            FragmentWindowCovering.MyRecyclerAdapter mra) {
        progressHolder = vhcp;
        adapter = mra;
    }

    @Override
    public void onClick(View v) {
        if (progressHolder.changed
                || progressHolder.adapter.fragment.deviceInfo.online == 0) {
            return;
        }
        progressHolder.changed = true;
        // The isOn value before the request is kept in the holder's selected field; isOn itself is
        // left unchanged.
        progressHolder.selected = progressHolder.adapter.fragment.isOn;
        int result = SmartHomeServiceHelper.setSwitchService(
                progressHolder.adapter.fragment.deviceInfo.gatewayId,
                progressHolder.adapter.fragment.deviceInfo.devId,
                progressHolder.adapter.fragment.serviceId,
                !progressHolder.adapter.fragment.isOn);

        // update UI
        if (result == 18) {
            // Result 18 spins the view and keeps changed set. Result 20 resets the view to 0 and
            // clears changed so the next tap goes through. Any other result leaves changed set,
            // and later taps are ignored.
            progressHolder.circleView.spin();
        } else if (result == 20) {
            progressHolder.circleView.setValueAnimated(0f);
            progressHolder.changed = false;
        }
    }

}
