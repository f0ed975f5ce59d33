/*
 * On the week dialog's confirm button, turns the day flags into a week byte on the schedule event,
 * then refreshes the list and marks the screen as edited.
 */
package com.jaltevel.smarthome.scenes;

import android.content.DialogInterface;

class WeekDialogListener implements DialogInterface.OnClickListener {
    final ActivityScheduleEventDetail.ScheduleAdapter owner;
    final boolean[] weekChecks;

    WeekDialogListener(ActivityScheduleEventDetail.ScheduleAdapter owner, boolean[] checkFlags) {
        this.owner = owner;
        this.weekChecks = checkFlags;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String binStr = "";
        int i = 0;
        while (i < this.weekChecks.length) {
            if (this.weekChecks[i]) {
                binStr = binStr + "1";
            } else {
                binStr = binStr + "0";
            }
            i++;
        }

        // the first checked day moves to the lowest bit of the week mask
        char w = binStr.charAt(0);
        // Flag 0 moves from the front to the end, and the leading 0 keeps the 8-digit value within
        // byte range; at least one flag is needed. Example: 1010000 becomes 00100001, which is 33.
        this.owner.activity.event.setWeek(Byte.parseByte("0" + binStr.substring(1) + w, 2));
        this.owner.activity.adapter.notifyDataSetChanged();
        this.owner.activity.isEditing = true;
    }
}
