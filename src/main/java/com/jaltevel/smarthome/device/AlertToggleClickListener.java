/*
 * Sends an on/off request for the alert device when its circular progress view is tapped, asking
 * for the opposite of the fragment's current isOn value. The holder's animated flag works as a
 * busy guard. A tap while it is set, or while the device reports online 0, does nothing.
 */
package com.jaltevel.smarthome.device;

import android.view.View;

import com.jaltevel.smarthome.helper.SmartHomeServiceHelper;

class AlertToggleClickListener implements View.OnClickListener {

    final FragmentAlert.MyRecyclerAdapter.ViewHolder_CircleProgress progressHolder;
    final FragmentAlert.MyRecyclerAdapter adapter;

    AlertToggleClickListener(FragmentAlert.MyRecyclerAdapter.ViewHolder_CircleProgress vhcp,
            FragmentAlert.MyRecyclerAdapter mra) {
        progressHolder = vhcp;
        adapter = mra;
    }

    @Override
    public void onClick(View v) {
        if (progressHolder.animated
                || progressHolder.adapter.fragment.deviceInfo.online == 0) {
            return;
        }
        progressHolder.animated = true;
        // The state before the request is kept in the holder's lastOn, since isOn itself is not
        // changed here.
        progressHolder.lastOn = progressHolder.adapter.fragment.isOn;
        int result = SmartHomeServiceHelper.setSwitchService(
                progressHolder.adapter.fragment.deviceInfo.gatewayId,
                progressHolder.adapter.fragment.deviceInfo.devId,
                progressHolder.adapter.fragment.serviceId,
                !progressHolder.adapter.fragment.isOn);

        // update UI
        if (result == 18) {
            // Result 18 starts the spinner and leaves animated set. Result 20 resets the view to 0
            // and clears the flag so the user can tap again. Any other result leaves the flag set,
            // so later taps are ignored until other code clears it.
            progressHolder.circleView.spin();
        } else if (result == 20) {
            progressHolder.circleView.setValueAnimated(0f);
            progressHolder.animated = false;
        }
    }
}
