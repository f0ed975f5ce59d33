/*
 * Toggles a device from its circle item. holder.pending makes clicks be ignored until the current
 * request settles. The product id picks a switch command or a dimmer command, and other products
 * get code 20.
 */
package com.jaltevel.smarthome.device;

import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.helper.SmartHomeServiceHelper;

/**
 * 根据产品PID切换设备开关状态，等待回应期间忽略重复点击
 */
class DeviceToggleClickListener implements View.OnClickListener {
    final DeviceRecyclerAdapter.CircleViewHolder holder;
    final DeviceRecyclerAdapter adapter;

    DeviceToggleClickListener(DeviceRecyclerAdapter.CircleViewHolder holder, DeviceRecyclerAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (!holder.pending) {
            holder.pending = true;
            int rc;
            switch (holder.device.productId) {
                case "520_3":
                case "520_5":
                case "520_10":
                case "606_14":
                    rc = SmartHomeServiceHelper.setSwitchService(holder.device.gatewayId, holder.device.devId, holder.serviceId, !holder.on);
                    break;
                case "520_4":
                    // The dimmer goes to level 0 when it is on and to 255 when it is off, with 255
                    // as the last argument.
                    rc = SmartHomeServiceHelper.setDimmerService(holder.device.gatewayId, holder.device.devId, holder.serviceId, holder.on ? 0 : 255, 255);
                    break;
                default:
                    rc = 20;
                    break;
            }
            // Code 18 spins the circle and schedules DeviceToggleResetTask after 5000 ms on the
            // main looper. Code 20 resets the circle to 0 and clears pending. Code 100 shows a
            // network-disconnected toast and clears pending.
            if (rc == 18)
            {
                holder.circleView.spin();
                new Handler(holder.adapter.activity.getMainLooper()).postDelayed(new DeviceToggleResetTask(this), 5000);
            }
            else if (rc == 20) {
                holder.circleView.setValueAnimated(0f);
                holder.pending = false;
            } else if (rc == 100) {
                Toast.makeText(holder.adapter.context, holder.adapter.context.getString(R.string.info_network_disconnected), Toast.LENGTH_SHORT).show();
                holder.pending = false;
            }
        }

    }
}
