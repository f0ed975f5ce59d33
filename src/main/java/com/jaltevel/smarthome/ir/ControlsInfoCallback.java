/*
 * Handles the remote-control detail response. An error clears the loading state and toasts the
 * message. Success keeps the raw JSON on the activity and parses it. It builds a firmware key URL
 * from the IR id and a key id, then starts the IR code download through the service helper. The
 * int the helper returns is handed to the activity's handleResultCode.
 */
package com.jaltevel.smarthome.ir;

import android.widget.Toast;

import com.google.gson.Gson;
import com.jaltevel.irapi.http.callback.ApiCallback;
import com.jaltevel.irapi.http.vo.ir.IrControlVO;
import com.jaltevel.smarthome.helper.DebugLog;
import com.jaltevel.smarthome.helper.SmartHomeServiceHelper;

class ControlsInfoCallback extends ApiCallback {
    final IrChooseControlsActivity activity;

    ControlsInfoCallback(IrChooseControlsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int code, String msg) {
        activity.loadingHelper.sendMessageWhat(0);
        // 获取遥控器详情失败
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(Gson gson, String json) {
        activity.loadingHelper.sendMessageWhat(0);
        DebugLog.logError("当前遥控器详情#json:" + json);
        // The unparsed JSON is kept on the activity, so later steps can reuse the full detail
        // without fetching it again.
        activity.irControlJson = json;
        IrControlVO irControl = new Gson().fromJson(json, IrControlVO.class);
        // Key ids are item ids offset by 100; for example, itemId 105 gives keyId 5.
        int keyId = activity.itemId - 100;
        String fwKeyUrl = activity.buildFirmwareKeyUrl(irControl.getIrId(), keyId);
        DebugLog.logError("keyFirmwareUrl:" + fwKeyUrl);
        // The state is stored on the activity first, and the same field is then passed as the
        // download's last argument, so both always hold 2002.
        activity.downloadState = 2002;
        int result = SmartHomeServiceHelper.downloadIrCode(
                activity.gatewaySn, activity.devId, activity.commandClassId, fwKeyUrl, activity.downloadState);
        DebugLog.logError("result:" + result);
        activity.handleResultCode(result);
    }
}
