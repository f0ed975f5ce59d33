/*
 * A dialog listener for the remote picker screen: confirming goes on to the activity's charge tip,
 * and cancelling does nothing.
 */
package com.jaltevel.smarthome.ir;

import com.jaltevel.smarthome.dialog.ConfirmDialog;

class ShowChargeTipListener implements ConfirmDialog.ConfirmListener {
    final IrChooseControlsActivity activity;

    ShowChargeTipListener(IrChooseControlsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onConfirm() {
        activity.showChargeTip();
    }
}
