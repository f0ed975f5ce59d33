/*
 * Applies the new colour panel's colour to the picker. It then sends that colour's red, green and
 * blue parts, each 0 to 255, to the device through setSwitchColor.
 */
package com.jaltevel.smarthome.device;

import android.graphics.Color;
import android.view.View;

import com.jaltevel.smarthome.helper.SmartHomeServiceHelper;

class RgbPresetTwoListener implements View.OnClickListener {
    final RGBColorActivity activity;

    RgbPresetTwoListener(RGBColorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.colorPicker.setColor(activity.newColorPanel.getColor());
        // The channels are read back from the picker, not from the panel, so the values sent match
        // what the picker holds.
        int r = Color.red(activity.colorPicker.getColor());
        int g = Color.green(activity.colorPicker.getColor());
        int b = Color.blue(activity.colorPicker.getColor());
        SmartHomeServiceHelper.setSwitchColor(activity.deviceInfo.gatewayId, activity.deviceInfo.devId, activity.serviceId, r, g, b, 0);
    }
}
