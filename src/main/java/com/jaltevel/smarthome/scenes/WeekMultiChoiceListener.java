/*
 * Records each tick in the week dialog by writing into the boolean array it was given, in place;
 * it touches no event or adapter, so a toggle alone changes nothing else.
 */
package com.jaltevel.smarthome.scenes;

import android.content.DialogInterface;

class WeekMultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    final ActivityScheduleEventDetail.ScheduleAdapter owner;
    final boolean[] checked;

    WeekMultiChoiceListener(ActivityScheduleEventDetail.ScheduleAdapter owner, boolean[] check) {
        this.owner = owner;
        this.checked = check;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        this.checked[which] = isChecked;
    }
}
