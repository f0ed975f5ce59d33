/*
 * Routes a tap on a schedule row to the dialog for that row, chosen by the holder's position
 * field.
 */
package com.jaltevel.smarthome.scenes;

import android.view.View;

class ActionMenuClickListener implements View.OnClickListener {
    final ActivityScheduleEventDetail.ScheduleAdapter.ScheduleHolder holder;
    final ActivityScheduleEventDetail.ScheduleAdapter owner;

    ActionMenuClickListener(ActivityScheduleEventDetail.ScheduleAdapter.ScheduleHolder h, ActivityScheduleEventDetail.ScheduleAdapter o) {
        this.holder = h;
        this.owner = o;
    }

    @Override
    public void onClick(View v) {
        // Position 0 edits the range start and 1 its end, 2 the weekdays, 3 a single day and 4 the
        // time; any other position does nothing, so the rows must keep this order.
        switch (this.holder.position) {
            case 0:
                this.owner.showDateRangeDialog(true);
                return;
            case 1:
                this.owner.showDateRangeDialog(false);
                return;
            case 2:
                this.owner.showWeekDialog();
                return;
            case 3:
                this.owner.showDateDialog();
                return;
            case 4:
                this.owner.showTimeDialog();
                return;
            default:
        }
    }
}
