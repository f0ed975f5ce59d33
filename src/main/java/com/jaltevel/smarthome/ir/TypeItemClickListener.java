/*
 * Opens the brand screen for the tapped IR type. The position indexes the adapter, which holds the
 * filtered type list.
 */
package com.jaltevel.smarthome.ir;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jaltevel.hankhome.R;
import com.jaltevel.irapi.http.vo.ir.IrTypeVO;

class TypeItemClickListener implements AdapterView.OnItemClickListener {
    final IrTypeActivity activity;

    TypeItemClickListener(IrTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        IrTypeVO entity = activity.typeAdapter.getType(position);
        Intent intent = new Intent(activity, IrBrandActivity.class);
        // Along with the type id, the screen passes on the gateway serial and device id it
        // received, so the next screen acts on the same device.
        intent.putExtra("typeid", entity.getId());
        intent.putExtra("gateway_sn", activity.gatewaySn);
        intent.putExtra("dev_id", activity.devId);
        activity.startActivity(intent);
        // The slide animations make the new screen enter from the right.
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left2);
    }
}
