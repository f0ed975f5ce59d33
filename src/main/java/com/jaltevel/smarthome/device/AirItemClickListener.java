/*
 * Opens the detail screen for a tapped IR control. The item's content is turned into a string and
 * parsed as JSON, and its tid field is read as an int type id; that id is logged and passed with
 * the item to openDetailByType.
 */
package com.jaltevel.smarthome.device;

import android.view.View;
import android.widget.AdapterView;

import com.jaltevel.irapi.http.vo.ir.IrAirData;
import com.jaltevel.smarthome.helper.CommonUtils;
import com.jaltevel.smarthome.helper.DebugLog;

class AirItemClickListener implements AdapterView.OnItemClickListener {
    final FragmentAirControls controls;

    AirItemClickListener(FragmentAirControls fragmentAirControls) {
        this.controls = fragmentAirControls;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        IrAirData airData = controls.adapter.getAirData(position);
        String symbol = airData.getContent().toString();
        int typeid = CommonUtils.parseJsonObject(symbol).get("tid").getAsInt();
        DebugLog.logError("typeid:" + typeid);
        controls.openDetailByType(airData, typeid);
    }
}
