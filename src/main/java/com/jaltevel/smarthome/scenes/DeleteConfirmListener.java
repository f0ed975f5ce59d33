/*
 * Confirms deleting the action: returns RESULT_OK (-1) with extra_json set to "delete/" plus the
 * action id, then finishes with a slide-out. Example: id 7 gives "delete/7".
 */
package com.jaltevel.smarthome.scenes;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.jaltevel.hankhome.R;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final ActivityDeviceActionDetail activity;

    DeleteConfirmListener(ActivityDeviceActionDetail a) {
        this.activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.putExtra("extra_json", "delete/" + this.activity.action.getId());
        this.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.finish();
        this.activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
