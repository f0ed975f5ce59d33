/*
 * Opens the device action detail screen for one action of a scene. It passes the action as a JSON
 * string plus the scene's gateway serial number and starts the screen for a result under request
 * code 102.
 */
package com.jaltevel.smarthome.scenes;

import android.content.Intent;
import android.view.View;

import com.jaltevel.hankhome.R;
import com.jaltevel.smarthomeapi.scene.DeviceAction;
import com.jaltevel.smarthomeapi.scene.Scene;

import org.json.JSONException;

class DeviceActionOpenListener implements View.OnClickListener
{

    final ActivitySceneDetail activity;
    final DeviceAction action;

    DeviceActionOpenListener(ActivitySceneDetail activity, DeviceAction action)
    {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(activity, ActivityDeviceActionDetail.class);
        try
        {
            // If serializing the action throws, the exception is only printed and the screen still
            // starts, with neither extra set because both puts sit inside the try.
            intent.putExtra("extra_json", Scene.ActionToJSONObject(action).toString());
            intent.putExtra("extra_gwsn", activity.gatewaySn);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        activity.startActivityForResult(intent, 102);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left2);
    }

}
