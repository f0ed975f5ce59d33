/*
 * On confirm, sets the event's time of day from the picker with seconds fixed at 0, then refreshes
 * the schedule list and flags the screen as edited.
 */
package com.jaltevel.smarthome.scenes;

import android.content.DialogInterface;
import android.widget.TimePicker;

class TimeSetConfirmListener implements DialogInterface.OnClickListener {
    final ActivityScheduleEventDetail.ScheduleAdapter owner;
    final TimePicker picker;

    TimeSetConfirmListener(ActivityScheduleEventDetail.ScheduleAdapter owner, TimePicker picker) {
        this.owner = owner;
        this.picker = picker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.activity.event.setTime(this.picker.getCurrentHour(), this.picker.getCurrentMinute(), 0);
        this.owner.activity.adapter.notifyDataSetChanged();
        this.owner.activity.isEditing = true;
    }
}
