/*
 * Handles taps on the three chooser rows of the device event detail screen by opening the device,
 * service or event picker for the tapped row, each started for a result. The service and event
 * rows show a toast instead until the step before has a value, so the user works through the rows
 * in order.
 */
package com.jaltevel.smarthome.scenes;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.jaltevel.hankhome.R;

class ChooserRowClickListener implements View.OnClickListener
{

    /**
     * The holder's adapterPosition is read at click time, so the row the holder is bound to when
     * tapped decides the branch.
     */
    final ActivityDeviceEventDetail.EventAdapter.EventViewHolder holder;
    final ActivityDeviceEventDetail.EventAdapter adapter;

    ChooserRowClickListener(ActivityDeviceEventDetail.EventAdapter.EventViewHolder holder, ActivityDeviceEventDetail.EventAdapter adapter)
    {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v)
    {
        // Positions other than 0, 1 and 2 match no case and the click does nothing.
        switch (holder.adapterPosition)
        {
            case 0:
            {
                Intent intent = new Intent(holder.adapter.activity, ActivityEventActionChooseDevice.class);
                // Without a loaded device, -1 is sent as the id, the same value the service row
                // treats as no device chosen.
                if (holder.adapter.activity.device != null)
                {
                    intent.putExtra("extra_device_id", holder.adapter.activity.device.getId());
                } else
                {
                    intent.putExtra("extra_device_id", -1);
                }
                intent.putExtra("extra_gwsn", holder.adapter.activity.gatewaySn);
                intent.putExtra("extra_type", 1);
                // Request codes 100, 101 and 102 let the activity's onActivityResult tell the
                // device, service and event picks apart.
                holder.adapter.activity.startActivityForResult(intent, 100);
                holder.adapter.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left2);
                break;
            }
            case 1:
            {
                // A device id of -1 on the event means none is chosen yet, so the service picker
                // is not opened.
                if (holder.adapter.activity.event.getDeviceId() == -1)
                {
                    Toast.makeText(holder.adapter.activity, R.string.pleasechoosedevicefirst, Toast.LENGTH_LONG).show();
                } else
                {
                    Intent intent = new Intent(holder.adapter.activity, ActivityEventActionChooseService.class);
                    intent.putExtra("extra_json", holder.adapter.activity.rawData);
                    intent.putExtra("extra_servid", holder.adapter.activity.event.getServiceId());
                    holder.adapter.activity.startActivityForResult(intent, 101);
                    holder.adapter.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left2);
                }
                break;
            }
            case 2:
            {
                if (holder.adapter.activity.event.getServiceId() == -1)
                {
                    Toast.makeText(holder.adapter.activity, R.string.pleasechooseservicefirst, Toast.LENGTH_LONG).show();
                } else
                {
                    Intent intent = new Intent(holder.adapter.activity, ActivityDeviceEventChooseEvent.class);
                    // The event picker gets the raw device JSON, the chosen service key and the
                    // event's stored min and max.
                    intent.putExtra("extra_json", holder.adapter.activity.rawData);
                    intent.putExtra("extra_servkey", holder.adapter.activity.event.getServicekey());
                    intent.putExtra("extra_min", holder.adapter.activity.event.getMin());
                    intent.putExtra("extra_max", holder.adapter.activity.event.getMax());
                    holder.adapter.activity.startActivityForResult(intent, 102);
                    holder.adapter.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left2);
                }
                break;
            }
        }
    }
}
