/*
 * Single-button confirm callback for the gateway details screen whose onConfirm takes no action,
 * leaving any effect to the dialog itself.
 */
package com.jaltevel.smarthome.gateway;

import com.jaltevel.smarthome.dialog.SingleConfirmDialog;

class DetailsEmptyListener implements SingleConfirmDialog.SingleConfirmListener {

    final ActivityGatewayDetails activity;

    DetailsEmptyListener(ActivityGatewayDetails activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
    }
}
