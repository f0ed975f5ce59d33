/*
 * Confirms the start or end date of a schedule range: it copies the picked date into a working
 * calendar, then opens a time dialog whose confirm listener finishes the value. Date and time
 * therefore arrive in two steps, and only TimePickerConfirmListener writes to the event.
 */
package com.jaltevel.smarthome.scenes;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.format.DateFormat;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.jaltevel.hankhome.R;

import java.util.Calendar;

class DatePickerConfirmListener implements DialogInterface.OnClickListener {
    final ActivityScheduleEventDetail.ScheduleAdapter owner;
    final DatePickerDialog dialog;
    final Calendar calendar;
    final Calendar timeCalendar;
    /**
     * TimePickerConfirmListener reads this to choose between start and end time.
     */
    final boolean isStart;

    DatePickerConfirmListener(ActivityScheduleEventDetail.ScheduleAdapter owner, DatePickerDialog dialog, Calendar tempCalendar, Calendar timeCalendar, boolean isStart) {
        this.owner = owner;
        this.dialog = dialog;
        this.calendar = tempCalendar;
        this.timeCalendar = timeCalendar;
        this.isStart = isStart;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DatePicker picker = this.dialog.getDatePicker();
        // Fields 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH; DatePicker months are
        // 0-based like Calendar's, so no shift is needed.
        this.calendar.set(1, picker.getYear());
        this.calendar.set(2, picker.getMonth());
        this.calendar.set(5, picker.getDayOfMonth());
        // after the date, ask for the time of day
        TimePicker timePicker = new TimePicker(this.owner.activity);
        // The picker starts at timeCalendar's HOUR_OF_DAY and MINUTE, fields 11 and 12.
        timePicker.setCurrentHour(this.timeCalendar.get(11));
        timePicker.setCurrentMinute(this.timeCalendar.get(12));
        timePicker.setIs24HourView(Boolean.valueOf(DateFormat.is24HourFormat(this.owner.activity)));
        // Cancelling this dialog drops the time step, so the event keeps its old value even though
        // calendar already holds the new date.
        new AlertDialog.Builder(this.owner.activity).setView(timePicker).setPositiveButton(R.string.ok, new TimePickerConfirmListener(this, timePicker)).setNegativeButton(R.string.cancel, null).show();
    }
}
