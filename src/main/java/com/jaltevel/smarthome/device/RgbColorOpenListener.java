/*
 * Opens the RGB color screen for the lamp when its color row is tapped. It passes the gateway id
 * under "extra_gatewaysn" and the device id under "extra_deviceid", so the new activity knows
 * which device to address.
 */
package com.jaltevel.smarthome.device;

import android.content.Intent;
import android.view.View;

import com.jaltevel.hankhome.R;

class RgbColorOpenListener implements View.OnClickListener {

    final FragmentRGBLump.MyRecyclerAdapter.ViewHolder_Color colorHolder;
    final FragmentRGBLump.MyRecyclerAdapter adapter;

    RgbColorOpenListener(FragmentRGBLump.MyRecyclerAdapter.ViewHolder_Color vhc,
            FragmentRGBLump.MyRecyclerAdapter mra) {
        colorHolder = vhc;
        adapter = mra;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(colorHolder.adapter.fragment.context,
                RGBColorActivity.class);
        intent.putExtra("extra_gatewaysn",
                colorHolder.adapter.fragment.deviceInfo.gatewayId);
        intent.putExtra("extra_deviceid",
                colorHolder.adapter.fragment.deviceInfo.devId);
        colorHolder.adapter.fragment.startActivity(intent);
        // This is called right after startActivity so the opening uses the slide-in-right and
        // slide-out-left2 animations.
        colorHolder.adapter.fragment.getActivity().overridePendingTransition(
                R.anim.slide_in_right, R.anim.slide_out_left2);
    }

}
