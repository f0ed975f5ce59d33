/*
 * Row click handler for the device edit list. The row position picks which picker screen opens,
 * and each screen is started for a result so the activity can take the chosen value back.
 */
package com.jaltevel.smarthome.device;

import android.content.Intent;
import android.view.View;

import com.jaltevel.hankhome.R;

class DeviceEditItemClickListener implements View.OnClickListener {
    final DeviceEditActivity.MyRecyclerAdapter.ViewHolder holder;
    final DeviceEditActivity.MyRecyclerAdapter adapter;

    DeviceEditItemClickListener(DeviceEditActivity.MyRecyclerAdapter.ViewHolder holder, DeviceEditActivity.MyRecyclerAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Position 0 opens the name screen with the current name under request code 1. Position 1
        // opens the room screen with the current room id under request code 2. Other rows do
        // nothing.
        switch (holder.position) {
            case 0://设备名称
                Intent intent = new Intent(holder.adapter.activity, DeviceSetNameActivity.class);
                intent.putExtra("extra_roomname", holder.adapter.activity.deviceName);
                holder.adapter.activity.startActivityForResult(intent, 1);
                holder.adapter.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left2);
                break;
            case 1://设备房间
                Intent intent2 = new Intent(holder.adapter.activity, DeviceSetRoomActivity.class);
                intent2.putExtra("extra_roomid", holder.adapter.activity.roomId);
                holder.adapter.activity.startActivityForResult(intent2, 2);
                holder.adapter.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left2);
                break;
            default:
                break;
        }

    }
}
