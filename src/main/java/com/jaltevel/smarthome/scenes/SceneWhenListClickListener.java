/*
 * Opens ActivityWhenList from a scene row, passing the scene's triggers as stored in the scene
 * table's event column (a JSON array) as extra_json and the row's gateway as extra_gwsn.
 */
package com.jaltevel.smarthome.scenes;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.database.DatabaseContract;

/**
 * Each click reads the holder's current sceneId and gatewayId, so a holder rebound to another row
 * opens the scene it now shows.
 */
class SceneWhenListClickListener implements View.OnClickListener {
    final FragmentSceneManual.SceneAdapter.SceneViewHolder holder;
    final FragmentSceneManual.SceneAdapter adapter;

    SceneWhenListClickListener(FragmentSceneManual.SceneAdapter.SceneViewHolder holder, FragmentSceneManual.SceneAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.adapter.fragment.context, ActivityWhenList.class);
        // The query filters on both the scene id and the gateway, and only the first matching row
        // is read.
        Cursor cursor = this.adapter.fragment.context.getContentResolver().query(DatabaseContract.SceneTable.contentUri, null,
                "Sceneid =? AND gatewayid =?", new String[]{this.holder.sceneId, this.holder.gatewayId}, null);
        if (cursor != null) {
            // When no row matches, extra_json is left out and the activity receives only
            // extra_gwsn.
            if (cursor.moveToNext()) {
                intent.putExtra("extra_json", cursor.getString(cursor.getColumnIndex("event")));
            }
            cursor.close();
        }
        intent.putExtra("extra_gwsn", this.holder.gatewayId);
        this.adapter.fragment.startActivity(intent);
        // Called right after startActivity so that the slide animation applies to this transition.
        this.adapter.fragment.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left2);
    }
}
