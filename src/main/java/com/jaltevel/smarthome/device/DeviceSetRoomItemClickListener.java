/*
 * Room row click handler that ends the room picker with RESULT_OK. It returns the chosen room's id
 * and name as extras to the caller, then slides back.
 */
package com.jaltevel.smarthome.device;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jaltevel.hankhome.R;

class DeviceSetRoomItemClickListener implements View.OnClickListener {
    final DeviceSetRoomActivity.MyRecyclerAdapter.ViewHolder holder;
    final DeviceSetRoomActivity.MyRecyclerAdapter adapter;

    DeviceSetRoomItemClickListener(DeviceSetRoomActivity.MyRecyclerAdapter.ViewHolder holder, DeviceSetRoomActivity.MyRecyclerAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("extra_roomid", holder.room.roomId);// 房间id
        intent.putExtra("extra_roomname", holder.room.roomName);// 房间名

        // The result is set before finish() so that the calling activity receives it in
        // onActivityResult.
        holder.adapter.activity.setResult(Activity.RESULT_OK, intent);
        holder.adapter.activity.finish();
        holder.adapter.activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }
}
