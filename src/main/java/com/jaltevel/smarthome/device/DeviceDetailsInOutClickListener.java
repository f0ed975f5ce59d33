/*
 * Dialog button handler that opens ActivityDeviceInOut for the current device with operation id 2,
 * its gateway serial and its device id. The activity is started for a result with request code 1
 * and a right-to-left slide.
 */
package com.jaltevel.smarthome.device;

import android.content.DialogInterface;
import android.content.Intent;

import com.jaltevel.hankhome.R;

class DeviceDetailsInOutClickListener implements DialogInterface.OnClickListener {
    final DeviceDetailsActivity activity;

    DeviceDetailsInOutClickListener(DeviceDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, ActivityDeviceInOut.class);
        intent.putExtra("extra_opid", 2);
        intent.putExtra("extra_gatewaysn", activity.gatewaySn);
        intent.putExtra("extra_devpid", activity.deviceId);
        activity.startActivityForResult(intent, 1);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left2);

    }
}
