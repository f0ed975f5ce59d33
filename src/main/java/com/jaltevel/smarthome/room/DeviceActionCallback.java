/*
 * Confirm-dialog callback bound to one device. Confirming clears that device's room link through
 * DeviceDao by its gateway and device id; cancelling does nothing.
 */
package com.jaltevel.smarthome.room;

import com.jaltevel.smarthome.device.DeviceRecord;
import com.jaltevel.smarthome.dialog.ConfirmDialog;
import com.jaltevel.smarthome.helper.DeviceDao;

class DeviceActionCallback implements ConfirmDialog.ConfirmListener {
    final ActivityDeviceInRoom activity;
    final DeviceRecord device;

    DeviceActionCallback(ActivityDeviceInRoom activity, DeviceRecord device) {
        this.activity = activity;
        this.device = device;
    }

    @Override
    public void onConfirm() {
        DeviceDao.clearDeviceRoom(activity, device.gatewayId, device.devId + "");
    }

    @Override
    public void onCancel() {

    }
}
