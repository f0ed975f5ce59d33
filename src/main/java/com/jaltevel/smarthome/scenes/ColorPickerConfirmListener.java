/*
 * On click, passes oldColorPanel's a() value to colorPicker's a method, with no other state
 * change.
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
        this.activity.colorPicker.a(this.activity.oldColorPanel.a());
    }
}
