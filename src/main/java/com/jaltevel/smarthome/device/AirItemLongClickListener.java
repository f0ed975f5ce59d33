/*
 * Long-pressing an IR control opens the fragment's rename dialog for that item and its position.
 */
package com.jaltevel.smarthome.device;

import android.view.View;
import android.widget.AdapterView;

import com.jaltevel.irapi.http.vo.ir.IrAirData;

class AirItemLongClickListener implements AdapterView.OnItemLongClickListener{
    final FragmentAirControls controls;

    AirItemLongClickListener(FragmentAirControls fragmentAirControls) {
        this.controls = fragmentAirControls;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        IrAirData irAirData = controls.adapter.getAirData(position);
        controls.showRenameDialog(irAirData, position);
        // Returning true consumes the long press, so the item click listener does not also fire
        // for it.
        return true;
    }
}
