/*
 * Takes the name typed into the name dialog. It closes the dialog and then adds the IR control
 * under that name. Cancelling does nothing.
 */
package com.jaltevel.smarthome.ir;

import com.jaltevel.smarthome.dialog.InputDialog;

class ControlsLoadListener implements InputDialog.InputListener {
    final IrChooseControlsActivity activity;

    ControlsLoadListener(IrChooseControlsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onInput(String content) {
        activity.nameDialog.dismiss(); // 关闭输入名称弹出框
        // The text goes through exactly as typed; nothing here checks whether it is empty.
        activity.addIrControl(content);

    }
}
