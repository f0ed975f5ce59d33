/*
 * Restarts the gateway in/out progress when tapped, but only once it has failed; a tap at any
 * other time does nothing.
 */
package com.jaltevel.smarthome.device;

import android.view.View;

class GatewayInOutClickListener implements View.OnClickListener {

    final FragmentGatewayInOut gatewayInOut;

    GatewayInOutClickListener(FragmentGatewayInOut fgio) {
        gatewayInOut = fgio;
    }

    @Override
    public void onClick(View v) {
        if(gatewayInOut.failed){
            gatewayInOut.resetProgress();
        }
    }

}
