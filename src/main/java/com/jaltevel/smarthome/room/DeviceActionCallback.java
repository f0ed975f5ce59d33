/*
 * Confirm-dialog callback bound to one device. Confirming clears that device's room link through
 * DeviceDao by its gateway and device id; cancelling does nothing.
 */
package com.jaltevel.smarthome.room;

import com.jaltevel.smarthome.device.Device2;
import com.jaltevel.smarthome.dialog.ConfirmDialog;
import com.jaltevel.smarthome.helper.DeviceDao;

class DeviceActionCallback implements ConfirmDialog.ConfirmListener {
    final ActivityDeviceInRoom activity;
    final Device2 device;

    DeviceActionCallback(ActivityDeviceInRoom activity, Device2 device) {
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
