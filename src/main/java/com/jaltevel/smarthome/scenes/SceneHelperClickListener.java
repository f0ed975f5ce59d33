/*
 * Runs a scene when its row icon is tapped, sending the holder's gateway and scene ids to
 * SmartHomeServiceHelper.runScene; both are read at click time from the last binding.
 */
package com.jaltevel.smarthome.scenes;

import android.view.View;

import com.jaltevel.smarthome.helper.SmartHomeServiceHelper;

class SceneHelperClickListener implements View.OnClickListener {
    final FragmentSceneManual.SceneAdapter.SceneViewHolder holder;
    final FragmentSceneManual.SceneAdapter adapter;

    SceneHelperClickListener(FragmentSceneManual.SceneAdapter.SceneViewHolder holder, FragmentSceneManual.SceneAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        SmartHomeServiceHelper.runScene(this.holder.gatewayId, this.holder.sceneId);
    }
}
