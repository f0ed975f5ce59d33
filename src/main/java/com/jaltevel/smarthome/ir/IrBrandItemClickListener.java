/*
 * Opens IrChooseControlsActivity for the tapped brand. It forwards the type, gateway and device
 * from IrBrandActivity along with the brand's code and pinyin as intent extras.
 */
package com.jaltevel.smarthome.ir;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.ir.brand.BrandItem;

/**
 * 品牌列表点击处理
 */
class IrBrandItemClickListener implements AdapterView.OnItemClickListener{

    final IrBrandActivity activity;
    IrBrandItemClickListener(IrBrandActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // The position comes from the list view and is resolved through the activity's adapter, so
        // it must index the brand list the adapter currently shows.
        BrandItem brandVO = activity.adapter.getBrand(position);
        Intent intent = new Intent(activity,IrChooseControlsActivity.class);
        // These extra keys must match what IrChooseControlsActivity.readIntent reads. A missing
        // typeid or dev_id is read there as 0.
        intent.putExtra("typeid",activity.typeId);
        intent.putExtra("brandid",brandVO.getCode());
        // The brandName extra carries the item's pinyin value, which IrChooseControlsActivity sets
        // as its action bar title.
        intent.putExtra("brandName",brandVO.getPinyin());
        intent.putExtra("gateway_sn",activity.gatewaySn);
        intent.putExtra("dev_id",activity.devId);

        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left2);
    }
}
