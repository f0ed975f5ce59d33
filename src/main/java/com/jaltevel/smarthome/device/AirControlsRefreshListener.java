/*
 * Forwards every swipe-to-refresh gesture to the fragment it was built with by calling its
 * fetchIrControls, and keeps no state of its own.
 */
package com.jaltevel.smarthome.device;

import android.support.v4.widget.SwipeRefreshLayout;

class AirControlsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final FragmentAirControls controls;

    AirControlsRefreshListener(FragmentAirControls airControls) {
        this.controls = airControls;
    }

    @Override
    public void onRefresh() {
        controls.fetchIrControls();
    }
}
