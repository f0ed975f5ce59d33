/*
 * Sends an on/off request for the smart switch when its circular progress view is tapped, asking
 * for the opposite of the fragment's switchOn. The holder's progressReset flag acts as the busy
 * guard. While it is set, or while the device reports online 0, taps are ignored.
 */
package com.jaltevel.smarthome.device;

import android.view.View;

import com.jaltevel.smarthome.helper.SmartHomeServiceHelper;

class SmartSwitchToggleClickListener implements View.OnClickListener {

    final FragmentSmartSwitch.MyRecyclerAdapter.ViewHolder_CircleProgress progressHolder;
    final FragmentSmartSwitch.MyRecyclerAdapter adapter;

    SmartSwitchToggleClickListener(FragmentSmartSwitch.MyRecyclerAdapter.ViewHolder_CircleProgress vhcp,
            FragmentSmartSwitch.MyRecyclerAdapter ad) {
        progressHolder = vhcp;
        adapter = ad;
    }

    @Override
    public void onClick(View v) {
        if (progressHolder.progressReset
                || progressHolder.adapter.fragment.deviceInfo.online == 0) {
            return;
        }
        progressHolder.progressReset = true;
        // The state before the request is saved in lastSwitchState, since switchOn itself is left
        // unchanged here.
        progressHolder.lastSwitchState = progressHolder.adapter.fragment.switchOn;
        int result = SmartHomeServiceHelper.setSwitchService(
                progressHolder.adapter.fragment.deviceInfo.gatewayId,
                progressHolder.adapter.fragment.deviceInfo.devId,
                progressHolder.adapter.fragment.serviceId,
                !progressHolder.adapter.fragment.switchOn);

        // update UI
        if (result == 18) {
            // Result 18 spins the view and keeps progressReset set. Result 20 resets the view to 0
            // and clears the flag so a new tap is accepted. Any other result leaves the flag set
            // until other code clears it.
            progressHolder.circleView.spin();
        } else if (result == 20) {
            progressHolder.circleView.setValueAnimated(0f);
            progressHolder.progressReset = false;
        }
    }

}
