/*
 * Confirmation listener that starts a local delete of the device when the user confirms.
 * Cancelling does nothing.
 */
package com.jaltevel.smarthome.device;

import com.jaltevel.smarthome.dialog.ConfirmDialog;

class DeviceDetailsActionCallback implements ConfirmDialog.ConfirmListener {
    final DeviceDetailsActivity activity;

    DeviceDetailsActionCallback(DeviceDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.startLocalDelete();
    }

    @Override
    public void onCancel() {
    }
}
