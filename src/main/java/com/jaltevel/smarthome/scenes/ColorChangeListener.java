/*
 * Keeps ActivityActionSetColor's selectedColor in step with the picker: each change is stored
 * there and handed to newColorPanel's setColor method.
 */
package com.jaltevel.smarthome.scenes;

import com.github.danielnilsson9.colorpickerview.view.ColorPickerView;

class ColorChangeListener implements ColorPickerView.OnColorChangedListener {
    final ActivityActionSetColor activity;

    ColorChangeListener(ActivityActionSetColor a) {
        this.activity = a;
    }

    @Override
    public void onColorChanged(int c) {
        this.activity.selectedColor = c;
        this.activity.newColorPanel.setColor(c);
    }
}
