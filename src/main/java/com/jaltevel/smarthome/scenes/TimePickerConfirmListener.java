/*
 * Finishes the two-step date and time pick: writes the hour and minute into the parent's calendar,
 * which already holds the picked date, and stores the result as the event's start or end time.
 */
package com.jaltevel.smarthome.scenes;

import android.content.DialogInterface;
import android.widget.TimePicker;

class TimePickerConfirmListener implements DialogInterface.OnClickListener {
    final DatePickerConfirmListener parent;
    final TimePicker picker;

    TimePickerConfirmListener(DatePickerConfirmListener parent, TimePicker picker) {
        this.parent = parent;
        this.picker = picker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.parent.calendar.set(11, this.picker.getCurrentHour());
        this.parent.calendar.set(12, this.picker.getCurrentMinute());
        // Seconds (field 13) are zeroed, so the stored time falls on a whole minute.
        this.parent.calendar.set(13, 0);
        if (this.parent.isStart) {
            this.parent.owner.activity.event.setStartTime(this.parent.calendar.getTime());
        } else {
            this.parent.owner.activity.event.setEndTime(this.parent.calendar.getTime());
        }

        this.parent.owner.activity.adapter.notifyDataSetChanged();
        this.parent.owner.activity.isEditing = true;
    }
}
