/*
 * Click handler for a circle device item. It opens DeviceDetailsActivity with the device's gateway
 * serial, device id, product id, online flag and listening flag as extras.
 */
package com.jaltevel.smarthome.device;

import android.content.Intent;
import android.view.View;

import com.jaltevel.hankhome.R;

class DeviceItemOpenListener implements View.OnClickListener {
    final DeviceRecyclerAdapter.CircleViewHolder holder;
    final DeviceRecyclerAdapter adapter;

    DeviceItemOpenListener(DeviceRecyclerAdapter.CircleViewHolder holder, DeviceRecyclerAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(holder.adapter.context, DeviceDetailsActivity.class);
        intent.putExtra("extra_gatewaysn", holder.device.gatewayId);// 网关SN
        intent.putExtra("extra_deviceid", holder.device.devId);// 设备ID
        intent.putExtra("extra_productid", holder.device.productId);// 产品PID
        intent.putExtra("extra_device_online", holder.device.online);// 在线状态
        intent.putExtra("extra_listening", holder.device.listening);// 监听状态
        // The screen is started only when the adapter has an activity; otherwise the click does
        // nothing. The intent is built from the adapter's context but launched from that activity.
        if (holder.adapter.activity != null) {
            holder.adapter.activity.startActivity(intent);
            holder.adapter.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left2);
        }
    }
}
