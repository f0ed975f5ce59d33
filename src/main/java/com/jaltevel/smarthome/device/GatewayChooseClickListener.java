/*
 * Handles a tap on one gateway row in the choose-gateway list. An online gateway ends the activity
 * with RESULT_OK and an intent holding its serial number under "extra_gateway_sn", for whichever
 * caller started it for a result. Any other gateway only shows a dialog, and the activity stays
 * open.
 */
package com.jaltevel.smarthome.device;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.jaltevel.hankhome.R;

class GatewayChooseClickListener implements View.OnClickListener {

    final ActivityChooseGateway.GatewayAdapter.GatewayItemHolder item;
    final ActivityChooseGateway.GatewayAdapter adapter;

    GatewayChooseClickListener(ActivityChooseGateway.GatewayAdapter.GatewayItemHolder gih,
            ActivityChooseGateway.GatewayAdapter ga) {
        item = gih;
        adapter = ga;
    }

    @Override
    public void onClick(View v) {
        // Only online 1 can be chosen; any other value shows the offline dialog and keeps the
        // screen open.
        if (item.gateway.online != 1) {

            // The offline tip text is formatted with the gateway's serial number. The single OK
            // button has no listener, so pressing it only dismisses the dialog.
            AlertDialog dialog = new AlertDialog.Builder(
                    item.adapter.activity)
                    .setMessage(
                            String.format(
                                    item.adapter.activity
                                            .getString(R.string.gateway_offline_tip),
                                    item.gateway.sn))
                    .setPositiveButton(R.string.ok, null).create();
            // The dialog can't be cancelled, so the back key or a tap outside won't close it; only
            // OK does.
            dialog.setCancelable(false);
            dialog.show();
        } else {
            Intent data = new Intent();
            data.putExtra("extra_gateway_sn",
                    item.gateway.sn);
            item.adapter.activity.setResult(Activity.RESULT_OK, data);
            item.adapter.activity.finish();
            // This runs right after finish so that the closing uses the slide-in-left and
            // slide-out-right animations.
            item.adapter.activity.overridePendingTransition(
                    R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }
}
