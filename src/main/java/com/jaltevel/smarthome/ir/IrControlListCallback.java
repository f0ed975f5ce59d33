/*
 * Handles the IR server's list of controls for IrChooseControlsActivity. Both paths stop the
 * refresh spinner, which re-enables the activity's buttons, and hide the finish button. On success
 * the JSON is parsed into controlList. An empty or null list shows a toast and closes the screen.
 * Otherwise the count is set and the cursor is placed on the first control, so for example 3
 * controls show "1/3" with the first control's "name-model" as the title.
 */
package com.jaltevel.smarthome.ir;

import android.widget.Button;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jaltevel.hankhome.R;
import com.jaltevel.irapi.http.callback.ApiCallback;
import com.jaltevel.smarthome.helper.DebugLog;

/**
 * 请求遥控器列表回调
 */
class IrControlListCallback extends ApiCallback {
    final IrChooseControlsActivity activity;
    IrControlListCallback(IrChooseControlsActivity cxt) {
        activity = cxt;
    }

    @Override
    public void onError(int statusCode, String body) {
        activity.refreshLayout.setRefreshing(false);
        activity.finishButton.setVisibility(Button.GONE);
        Toast.makeText(activity, body,
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(Gson gson, String body) {
        activity.refreshLayout.setRefreshing(false);
        activity.finishButton.setVisibility(Button.GONE);
        DebugLog.logError("遥控器列表#json:" + body);
        // IrControlListTypeToken supplies the generic List<IrControlVO> type to Gson.
        activity.controlList = gson.fromJson(body, new IrControlListTypeToken(this).getType());
        if(activity.controlList == null || activity.controlList.size() == 0){
            Toast.makeText(activity, R.string.no_controls, Toast.LENGTH_SHORT).show();
            // The screen is closed and the method returns before any field is set, because there
            // is nothing to step through.
            activity.finish();
            return;
        }
        DebugLog.logError("遥控器总数：" + activity.controlList.size());
        activity.controlCount = activity.controlList.size();
        activity.currentControl = activity.controlList.get(0);
        activity.currentIndex = 1;
        activity.indexText.setText(activity.currentIndex + "/" + activity.controlCount);
        activity.actionBar.setTitle(activity.currentControl.getName() + "-" + activity.currentControl.getModel());
    }
}
