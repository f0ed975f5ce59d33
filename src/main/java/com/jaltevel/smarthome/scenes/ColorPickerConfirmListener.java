/*
 * On click, passes oldColorPanel's getColor() value to colorPicker's setColor method, with no
 * other state change.
 */
package com.jaltevel.smarthome.scenes;

import android.view.View;

class ColorPickerConfirmListener implements View.OnClickListener {
    final ActivityActionSetColor activity;

    ColorPickerConfirmListener(ActivityActionSetColor a) {
        this.activity = a;
    }

    @Override
    public void onClick(View v) {
        this.activity.colorPicker.setColor(this.activity.oldColorPanel.getColor());
    }
}
