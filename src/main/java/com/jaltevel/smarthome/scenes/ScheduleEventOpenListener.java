/*
 * Opens the schedule event detail screen for one event of a scene. It passes only the event as a
 * JSON string, with no gateway serial, and starts the screen for a result under request code 100.
 */
package com.jaltevel.smarthome.scenes;

import android.content.Intent;
import android.view.View;

import com.jaltevel.hankhome.R;
import com.jaltevel.smarthomeapi.scene.Scene;
import com.jaltevel.smarthomeapi.scene.ScheduleEvent;

import org.json.JSONException;

class ScheduleEventOpenListener implements View.OnClickListener
{

    final ActivitySceneDetail activity;
    final ScheduleEvent event;

    ScheduleEventOpenListener(ActivitySceneDetail activity, ScheduleEvent event)
    {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(activity, ActivityScheduleEventDetail.class);
        try
        {
            // If serializing throws, the trace is printed and the screen still opens without the
            // extra.
            intent.putExtra("extra_json", Scene.EventToJSONObject(event).toString());
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        activity.startActivityForResult(intent, 100);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left2);
    }

}
