/*
 * Row tap handler in the service picker that returns the tapped row's service id and key to the
 * caller with RESULT_OK, then closes the picker.
 */
package com.jaltevel.smarthome.scenes;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jaltevel.hankhome.R;

class ServiceRowResultListener implements View.OnClickListener
{

    final ActivityEventActionChooseService.ServiceAdapter.ServiceHolder holder;
    final ActivityEventActionChooseService.ServiceAdapter adapter;

    ServiceRowResultListener(ActivityEventActionChooseService.ServiceAdapter.ServiceHolder holder, ActivityEventActionChooseService.ServiceAdapter adapter)
    {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v)
    {
        Intent result = new Intent();
        // Both values are read from the holder at click time, going out under extra_servid and
        // extra_serkey respectively.
        result.putExtra("extra_servid", holder.serviceId);
        result.putExtra("extra_serkey", holder.serviceKey);
        holder.adapter.activity.setResult(Activity.RESULT_OK, result);
        holder.adapter.activity.finish();
        // Called after finish so the picker slides out to the right, reversing its opening slide.
        holder.adapter.activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

}
