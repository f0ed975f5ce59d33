/*
 * Sends the colour picker's current colour to the device only when a touch ends. Dragging
 * therefore does not send a command for every move event.
 */
package com.jaltevel.smarthome.device;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.jaltevel.smarthome.helper.SmartHomeServiceHelper;

/**
 * 松开手指时把取色器当前颜色发送给设备
 */
class RgbTouchListener implements View.OnTouchListener {
    final RGBColorActivity activity;

    RgbTouchListener(RGBColorActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP)
        {
            int r = Color.red(activity.colorPicker.getColor());
            int g = Color.green(activity.colorPicker.getColor());
            int b = Color.blue(activity.colorPicker.getColor());
            SmartHomeServiceHelper.setSwitchColor(activity.deviceInfo.gatewayId, activity.deviceInfo.devId, activity.serviceId, r, g, b, 0);
        }
        // Returning false leaves the event unconsumed, so the picker still handles the touch
        // itself.
        return false;
    }
}
