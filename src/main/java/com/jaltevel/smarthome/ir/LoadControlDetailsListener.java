/*
 * A dialog listener for the remote picker screen: confirming asks the activity to load control
 * details, and cancelling does nothing.
 */
package com.jaltevel.smarthome.ir;

import com.jaltevel.smarthome.dialog.ConfirmDialog;

class LoadControlDetailsListener implements ConfirmDialog.ConfirmListener {
    final IrChooseControlsActivity activity;

    LoadControlDetailsListener(IrChooseControlsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onConfirm() {
        activity.loadControlDetails();
    }
}
