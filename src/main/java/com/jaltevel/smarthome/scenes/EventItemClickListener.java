/*
 * Opens ActivityScheduleEventDetail for the tapped schedule row, passing the row's json as
 * extra_json, and starts it for result with request code 100 from the list activity, so that
 * activity's result handler receives the edit.
 */
package com.jaltevel.smarthome.scenes;

import android.content.Intent;
import android.view.View;

import com.jaltevel.hankhome.R;

class EventItemClickListener implements View.OnClickListener {
    final ActivityWhenList.ListAdapter.ScheduleViewHolder holder;
    final ActivityWhenList.ListAdapter owner;

    EventItemClickListener(ActivityWhenList.ListAdapter.ScheduleViewHolder h, ActivityWhenList.ListAdapter o) {
        this.holder = h;
        this.owner = o;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.owner.activity, ActivityScheduleEventDetail.class);
        intent.putExtra("extra_json", this.holder.json);
        this.owner.activity.startActivityForResult(intent, 100);
        this.owner.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left2);
    }
}
