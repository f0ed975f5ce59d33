/*
 * Holds the menu actions for one IR control, captured with its list position. Delete asks the
 * fragment for its delete dialog, and rename passes both the item and the position to
 * showModifyDialog.
 */
package com.jaltevel.smarthome.device;

import com.jaltevel.irapi.http.vo.ir.IrAirData;
import com.jaltevel.smarthome.dialog.MenuDialog;

class AirDeleteCallback implements MenuDialog.MenuListener {
    final FragmentAirControls controls;
    final IrAirData data;
    final int position;

    AirDeleteCallback(FragmentAirControls fragmentAirControls, IrAirData irAirData, int position) {
        this.controls = fragmentAirControls;
        this.data = irAirData;
        this.position = position;
    }

    @Override
    public void onDelete() {
        controls.showDeleteDialog(data);
    }

    @Override
    public void onUpdateName() {
        controls.showModifyDialog(data, position);
    }
}
