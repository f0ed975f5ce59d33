/*
 * Opens the device-in-room activity for the room bound to a row's view holder. It passes the
 * room's id, name and uri as extras, then plays a slide transition on the hosting activity.
 */
package com.jaltevel.smarthome.room;

import android.content.Intent;
import android.view.View;

import com.jaltevel.hankhome.R;

class RoomItemClickListener implements View.OnClickListener {

    final FragmentRoom.MyRecyclerAdapter adapter;
    final FragmentRoom.MyRecyclerAdapter.ViewHolder holder;

    RoomItemClickListener(FragmentRoom.MyRecyclerAdapter.ViewHolder holder, FragmentRoom.MyRecyclerAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(final View v) {
        // The room is read from the holder at click time, so a recycled holder opens whichever
        // room it currently shows.
        Intent intent = new Intent(holder.adapter.fragment.context, ActivityDeviceInRoom.class);
        intent.putExtra("extra_id", holder.room.roomId);
        intent.putExtra("extra_roomname", holder.room.roomName);
        intent.putExtra("extra_uri", holder.room.roomUri);
        holder.adapter.fragment.startActivity(intent);
        holder.adapter.fragment.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left2);
    }
}
