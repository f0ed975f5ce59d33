/*
 * Single-button confirm callback that, once the user confirms, has the gateway details activity
 * reload through refreshDetails.
 */
package com.jaltevel.smarthome.gateway;

import com.jaltevel.smarthome.dialog.SingleConfirmDialog;

class DetailsRefreshListener implements SingleConfirmDialog.SingleConfirmListener {

    final ActivityGatewayDetails activity;

    DetailsRefreshListener(ActivityGatewayDetails activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.refreshDetails();
    }
}
