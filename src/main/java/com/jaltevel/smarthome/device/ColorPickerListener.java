/*
 * Copies each color the picker reports into the activity's new color panel, so the panel follows
 * the current pick as it changes.
 */
package com.jaltevel.smarthome.device;

import com.github.danielnilsson9.colorpickerview.view.ColorPickerView;

class ColorPickerListener implements ColorPickerView.OnColorChangedListener {

    final RGBColorActivity activity;

    ColorPickerListener(RGBColorActivity rca) {
        activity = rca;
    }

    @Override
    public void onColorChanged(int color) {
        activity.newColorPanel.setColor(color);
    }

}
