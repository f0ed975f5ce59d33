/*
 * Handles taps on the room editor's setting rows, choosing the action by the holder's position
 * field.
 */
package com.jaltevel.smarthome.room;

import android.content.Intent;
import android.view.View;

import com.jaltevel.hankhome.R;

class ViewHolderClickListener implements View.OnClickListener {
    final ActivityAddModifyRoom.MyRecyclerAdapter.ViewHolder holder;
    final ActivityAddModifyRoom.MyRecyclerAdapter adapter;

    ViewHolderClickListener(ActivityAddModifyRoom.MyRecyclerAdapter.ViewHolder holder,ActivityAddModifyRoom.MyRecyclerAdapter adapter) {
        this.holder=holder;
        this.adapter=adapter;
    }

    @Override
    public void onClick(View view) {
        // Reads holder.position at click time; positions other than 0 and 1 do nothing.
        switch (holder.position) {
            case 0: {
                // name
                Intent intent = new Intent(adapter.activity,ActivitySetRoomName.class);
                intent.putExtra("extra_roomname",adapter.activity.roomInfo.roomName);
                // Opens the name editor with request code 111; on success it returns the new name
                // under room_name.
                adapter.activity.startActivityForResult(intent,111);
                adapter.activity.overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left2);
                break;
            }
            case 1: {
                // Row 1 goes through the storage permission check first.
                adapter.activity.checkStoragePermission();
                break;
            }
        }
    }
}
