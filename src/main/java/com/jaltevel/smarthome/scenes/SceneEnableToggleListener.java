/*
 * Copies the enable switch state onto the scene being edited.
 */
package com.jaltevel.smarthome.scenes;

import android.widget.CompoundButton;

class SceneEnableToggleListener implements CompoundButton.OnCheckedChangeListener
{

    final ActivitySceneDetail activity;

    SceneEnableToggleListener(ActivitySceneDetail activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // While scene is null the change is dropped, not stored for later.
        if (activity.scene != null)
        {
            activity.scene.setEnable(isChecked);
        }
    }

}
