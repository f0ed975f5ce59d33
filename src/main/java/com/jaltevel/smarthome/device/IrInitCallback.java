/*
 * Handles the IR API initialization response for the air-controls fragment. Both outcomes first
 * send 0 to the fragment's loading helper and stop if the fragment no longer has an activity. An
 * error shows the code and message as a toast, for example "500,server error". Success opens
 * IrTypeActivity with the fragment's gateway_sn and dev_id and a slide-in transition.
 */
package com.jaltevel.smarthome.device;

import android.content.Intent;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jaltevel.hankhome.R;
import com.jaltevel.irapi.http.callback.ApiCallback;
import com.jaltevel.smarthome.helper.DebugLog;
import com.jaltevel.smarthome.ir.IrTypeActivity;

class IrInitCallback extends ApiCallback {
    final FragmentAirControls controls;

    IrInitCallback(FragmentAirControls fragmentAirControls) {
        this.controls = fragmentAirControls;
    }

    @Override
    public void onError(int code, String message) {
        controls.loadingHelper.sendMessageWhat(0);
        if (controls.getActivity() == null) {
            return;
        }
        Toast.makeText(controls.getActivity(), code + "," + message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(Gson gson, String result) {
        controls.loadingHelper.sendMessageWhat(0);
        DebugLog.logError("initIrApi#Token:" + result);
        // This is checked before building the Intent, since a fragment without an activity has
        // nothing to start from or to animate.
        if (controls.getActivity() == null) {
            return;
        }
        Intent intent = new Intent(controls.getActivity(), IrTypeActivity.class);
        intent.putExtra("gateway_sn", controls.gatewaySn);
        intent.putExtra("dev_id", controls.devId);

        controls.startActivity(intent);
        controls.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left2);
    }
}
