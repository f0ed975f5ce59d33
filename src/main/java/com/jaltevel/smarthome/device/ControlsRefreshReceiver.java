/*
 * Reacts to the refresh broadcast by calling the fragment's fetchIrControls; broadcasts with any
 * other action are ignored.
 */
package com.jaltevel.smarthome.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ControlsRefreshReceiver extends BroadcastReceiver {
    final FragmentAirControls controls;

    ControlsRefreshReceiver(FragmentAirControls fragmentAirControls) {
        this.controls = fragmentAirControls;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The comparison starts from the literal, so a null action simply fails the test.
        if ("com.jaltevel.smrtbr.broadcast.ACTION_REFRESH_IRCONTROLS".equals(intent.getAction())) {
            controls.fetchIrControls();
        }
    }
}
