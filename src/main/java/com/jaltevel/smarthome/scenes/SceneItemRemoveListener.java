/*
 * Dialog button handler that deletes the current scene on the gateway and shows a dialog for the
 * returned status code.
 */
package com.jaltevel.smarthome.scenes;

import android.content.DialogInterface;

import com.jaltevel.smarthome.helper.SmartHomeServiceHelper;

class SceneItemRemoveListener implements DialogInterface.OnClickListener
{

    final ActivitySceneDetail activity;

    SceneItemRemoveListener(ActivitySceneDetail activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Needs activity.scene set; the status code goes to showStatusDialog without any check
        // here.
        int statusCode = SmartHomeServiceHelper.deleteScene(activity.gatewaySn, activity.scene.getId());
        activity.showStatusDialog(statusCode);
    }

}
