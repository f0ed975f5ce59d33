/*
 * Handles taps on the three rows of the action detail list, each opening a chooser for result: row
 * 0 the device, row 1 its service, row 2 the event or color. Each later row needs the earlier
 * choice and shows a toast when it is missing. Request codes 100, 101 and 102 tell the activity's
 * result handler which choice came back.
 */
package com.jaltevel.smarthome.scenes;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.jaltevel.hankhome.R;
import com.jaltevel.smarthomeapi.enums.EnumCommandClass;

class ItemClickListener implements View.OnClickListener {
    final ActivityDeviceActionDetail.ActionAdapter.ActionViewHolder holder;
    final ActivityDeviceActionDetail.ActionAdapter owner;

    ItemClickListener(ActivityDeviceActionDetail.ActionAdapter.ActionViewHolder h, ActivityDeviceActionDetail.ActionAdapter o) {
        this.holder = h;
        this.owner = o;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (this.holder.adapterPosition) {
            case 0:
                intent = new Intent(this.owner.activity, ActivityEventActionChooseDevice.class);
                // With no device chosen yet, -1 is sent as the device id.
                if (this.owner.activity.device != null) {
                    intent.putExtra("extra_device_id", this.owner.activity.device.getId());
                } else {
                    intent.putExtra("extra_device_id", -1);
                }
                intent.putExtra("extra_gwsn", this.owner.activity.gatewaySn);
                intent.putExtra("extra_type", 2);
                this.owner.activity.startActivityForResult(intent, 100);
                this.owner.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left2);
                return;
            case 1:
                // A device id of -1 means none has been chosen, so the service step is blocked.
                if (this.owner.activity.action.getDeviceid() == -1) {
                    Toast.makeText(this.owner.activity, R.string.pleasechoosedevicefirst, Toast.LENGTH_LONG).show();
                    return;
                }
                intent = new Intent(this.owner.activity, ActivityEventActionChooseService.class);
                // The raw data and the current service id both travel with the request.
                intent.putExtra("extra_json", this.owner.activity.rawData);
                intent.putExtra("extra_servid", this.owner.activity.action.getServiceid());
                this.owner.activity.startActivityForResult(intent, 101);
                this.owner.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left2);
                return;
            case 2:
                // Likewise, a service id of -1 blocks the event step.
                if (this.owner.activity.action.getServiceid() == -1) {
                    Toast.makeText(this.owner.activity, R.string.pleasechooseservicefirst, Toast.LENGTH_LONG).show();
                    return;
                }
                // color switches get the color picker instead of the event list
                if (this.owner.activity.action.getServicekey() == EnumCommandClass.COMMAND_CLASS_SWITCH_COLOR) {
                    intent = new Intent(this.owner.activity, ActivityActionSetColor.class);
                    intent.putExtra("extra_json", this.owner.activity.rawData);
                    intent.putExtra("extra_servid", this.owner.activity.action.getServiceid());
                    intent.putExtra("extra_servkey", this.owner.activity.action.getServicekey().getValue());
                    intent.putExtra("extra_service", this.owner.activity.action.getParam());
                    // Both branches use request 102, so the result handler gets either the color
                    // or the event choice under one code.
                    this.owner.activity.startActivityForResult(intent, 102);
                    this.owner.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left2);
                    return;
                }
                intent = new Intent(this.owner.activity, ActivityActionChooseEvent.class);
                intent.putExtra("extra_json", this.owner.activity.rawData);
                intent.putExtra("extra_servid", this.owner.activity.action.getServiceid());
                // getServicekey() is dereferenced here, so an action with a chosen service id must
                // also have a key.
                intent.putExtra("extra_servkey", this.owner.activity.action.getServicekey().getValue());
                intent.putExtra("extra_service", this.owner.activity.action.getParam());
                this.owner.activity.startActivityForResult(intent, 102);
                this.owner.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left2);
                return;
            default:
        }
    }
}
