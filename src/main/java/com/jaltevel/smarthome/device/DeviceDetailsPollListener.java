/*
 * Three-way dialog listener. Option two asks for delete confirmation, and cancel does nothing.
 */
package com.jaltevel.smarthome.device;

import com.jaltevel.smarthome.dialog.ThirdConfirmDialog;

/**
 * 选项一：开始刷新并在 5 秒后重新加载
 */
class DeviceDetailsPollListener implements ThirdConfirmDialog.ThirdConfirmListener {
    final DeviceDetailsActivity activity;

    DeviceDetailsPollListener(DeviceDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionOne() {
        activity.startUnpair();
        // The online delete is scheduled 5000 ms later on the activity handler, after the unpair
        // has been started.
        activity.handler.postDelayed(new DeviceDetailsPollTask(this), 5000);
    }

    @Override
    public void onOptionTwo() {
        activity.showDeleteConfirm();
    }

    @Override
    public void onCancel() {
    }
}
