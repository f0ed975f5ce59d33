/*
 * Opens ActivitySceneDetail from a scene row's setting button, passing the holder's scene id as
 * extra_id and sliding the new screen in from the right.
 */
package com.jaltevel.smarthome.scenes;

import android.content.Intent;
import android.view.View;

import com.jaltevel.hankhome.R;

class SceneDetailClickListener implements View.OnClickListener {
    final FragmentSceneManual.SceneAdapter.SceneViewHolder holder;
    final FragmentSceneManual.SceneAdapter adapter;

    SceneDetailClickListener(FragmentSceneManual.SceneAdapter.SceneViewHolder holder, FragmentSceneManual.SceneAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.adapter.fragment.context, ActivitySceneDetail.class);
        // sceneId is read at click time, so a recycled holder opens the scene it was last bound
        // to.
        intent.putExtra("extra_id", this.holder.sceneId);
        this.adapter.fragment.startActivity(intent);
        this.adapter.fragment.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left2);
    }
}
