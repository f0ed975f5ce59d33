/*
 * Opens the device event detail screen for one event of a scene. It passes the event as a JSON
 * string plus the gateway serial number and starts the screen for a result under request code 101.
 */
package com.jaltevel.smarthome.scenes;

import android.content.Intent;
import android.view.View;

import com.jaltevel.hankhome.R;
import com.jaltevel.smarthomeapi.scene.DeviceEvent;
import com.jaltevel.smarthomeapi.scene.Scene;

import org.json.JSONException;

class DeviceEventOpenListener implements View.OnClickListener
{

    final ActivitySceneDetail activity;
    final DeviceEvent event;

    DeviceEventOpenListener(ActivitySceneDetail activity, DeviceEvent event)
    {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(activity, ActivityDeviceEventDetail.class);
        try
        {
            // If serializing throws, the trace is printed and the screen still opens, with neither
            // extra set because both puts sit inside the try.
            intent.putExtra("extra_json", Scene.EventToJSONObject(event).toString());
            intent.putExtra("extra_gwsn", activity.gatewaySn);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        activity.startActivityForResult(intent, 101);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left2);
    }

}
