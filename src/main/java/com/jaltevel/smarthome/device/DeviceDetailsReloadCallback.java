/*
 * Confirmation listener that starts an online delete of the device when the user confirms.
 * Cancelling does nothing.
 */
package com.jaltevel.smarthome.device;

import com.jaltevel.smarthome.dialog.ConfirmDialog;

class DeviceDetailsReloadCallback implements ConfirmDialog.ConfirmListener {
    final DeviceDetailsActivity activity;

    DeviceDetailsReloadCallback(DeviceDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.startOnlineDelete();
    }

    @Override
    public void onCancel() {
    }
}
