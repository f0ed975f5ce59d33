/*
 * On click, hands newColorPanel's getColor() value to colorPicker's setColor method;
 * selectedColor is not touched here.
 */
package com.jaltevel.smarthome.scenes;

import android.view.View;

class ColorSwatchListener implements View.OnClickListener {
    final ActivityActionSetColor activity;

    ColorSwatchListener(ActivityActionSetColor a) {
        this.activity = a;
    }

    @Override
    public void onClick(View v) {
        this.activity.colorPicker.setColor(this.activity.newColorPanel.getColor());
    }
}
