/*
 * Stores the picked calendar day on the schedule event, then refreshes the list and marks the
 * screen as edited.
 */
package com.jaltevel.smarthome.scenes;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;

class DayPickerConfirmListener implements DialogInterface.OnClickListener {
    final ActivityScheduleEventDetail.ScheduleAdapter owner;
    final DatePickerDialog dialog;

    DayPickerConfirmListener(ActivityScheduleEventDetail.ScheduleAdapter owner, DatePickerDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DatePicker datePicker = this.dialog.getDatePicker();
        // DatePicker months count from 0, so 1 is added: picking March gives month index 2 and
        // passes 3.
        this.owner.activity.event.setDay(datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
        this.owner.activity.adapter.notifyDataSetChanged();
        this.owner.activity.isEditing = true;
    }
}
