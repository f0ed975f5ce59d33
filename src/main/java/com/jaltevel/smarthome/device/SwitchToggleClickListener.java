/*
 * Sends an on/off request for the switch when its circular progress view is tapped, asking for the
 * opposite of the fragment's switchOn. The holder's animated flag keeps a second request from
 * starting. Taps are also ignored while the fragment's device reports online 0.
 */
package com.jaltevel.smarthome.device;

import android.view.View;

import com.jaltevel.smarthome.helper.SmartHomeServiceHelper;

class SwitchToggleClickListener implements View.OnClickListener {

    final FragmentSwitch.MyRecyclerAdapter.ViewHolder_CircleProgress progressHolder;
    final FragmentSwitch.MyRecyclerAdapter adapter;

    SwitchToggleClickListener(FragmentSwitch.MyRecyclerAdapter.ViewHolder_CircleProgress vhcp,
            FragmentSwitch.MyRecyclerAdapter ad) {
        progressHolder = vhcp;
        adapter = ad;
    }

    @Override
    public void onClick(View v) {
        if (progressHolder.animated || progressHolder.adapter.fragment.device.online == 0) {
            return;
        }
        progressHolder.animated = true;
        // The state before the request is kept in lastState; switchOn is not changed here.
        progressHolder.lastState = progressHolder.adapter.fragment.switchOn;
        int result = SmartHomeServiceHelper.setSwitchService(
                progressHolder.adapter.fragment.device.gatewayId,
                progressHolder.adapter.fragment.device.devId,
                progressHolder.adapter.fragment.serviceId,
                !progressHolder.adapter.fragment.switchOn);

        // update UI
        if (result == 18) {
            // Result 18 starts the spinner and keeps animated set. Result 20 resets the view to 0
            // and clears animated. Any other result leaves animated set, so later taps do nothing.
            progressHolder.circleView.spin();
        } else if (result == 20) {
            progressHolder.circleView.setValueAnimated(0f);
            progressHolder.animated = false;
        }
    }

}
