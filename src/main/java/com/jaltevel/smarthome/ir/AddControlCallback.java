/*
 * Reports the result of the form post that creates an IR remote control. On error or success it
 * first hides the loading indicator that addIrControl showed. On success it confirms with a toast,
 * broadcasts a refresh action, then closes the registered selection screens.
 */
package com.jaltevel.smarthome.ir;

import android.content.Intent;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jaltevel.hankhome.R;
import com.jaltevel.irapi.http.callback.ApiCallback;
import com.jaltevel.smarthome.helper.ActivityRegistry;
import com.jaltevel.smarthome.helper.DebugLog;

/**
 * 添加红外遥控器回调
 */
class AddControlCallback extends ApiCallback {
    final IrChooseControlsActivity activity;
    AddControlCallback(IrChooseControlsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int statusCode, String body) {
        // Paired with sendMessageWhat(1) in IrChooseControlsActivity.addIrControl, so the loading
        // indicator is dismissed on this path as well. The raw response body is shown as the toast
        // text.
        activity.loadingHelper.sendMessageWhat(0);
        Toast.makeText(activity, body, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(Gson gson, String body) {
        activity.loadingHelper.sendMessageWhat(0);
        DebugLog.logError("上传（添加）红外遥控器#json:" + body);
        Toast.makeText(activity,R.string.controller_created_success,Toast.LENGTH_SHORT).show();
        //刷新列表
        activity.sendBroadcast(new Intent("com.jaltevel.smrtbr.broadcast.ACTION_REFRESH_IRCONTROLS"));
        // IrChooseControlsActivity and IrTypeActivity add themselves to ActivityRegistry in
        // onCreate, so this call reaches them.
        ActivityRegistry.finishAll();

    }
}
