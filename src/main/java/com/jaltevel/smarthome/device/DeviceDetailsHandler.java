/*
 * Processes messages on the device details page that carry the results of failed-node checks and
 * removals. Every message first sends what=0 to the loading helper. Only what=51 is examined, and
 * arg1 selects the action: 1024 is the check and 1025 is the removal. When arg2 is -100, obj holds
 * JSON whose integer "result" is an error code.
 */
package com.jaltevel.smarthome.device;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.helper.CommonUtils;
import com.jaltevel.smarthome.helper.DebugLog;
import com.jaltevel.smarthome.helper.DeviceDao;
import com.jaltevel.smarthomeapi.enums.EnumErrorCode;

class DeviceDetailsHandler extends Handler {
    final DeviceDetailsActivity activity;

    DeviceDetailsHandler(DeviceDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.loadingHelper.sendMessageWhat(0);
        switch (msg.what) {
            case 51:
                DebugLog.logError("(String) msg.obj:" + msg.obj);
                if (msg.arg1 == 1024) {
                    // 检查是否为失效节点的结果
                    String msgStr = (String) msg.obj;
                    DebugLog.logError("msgStr#ACTION_IS_FAILED_NODE:" + msgStr);
                    // When arg2 is not -100, the message object is shown directly as a toast.
                    if (msg.arg2 == -100) {
                        // A check result of 0 leads to the delete-failed dialog. Any other value
                        // is shown as the text of the matching EnumErrorCode.
                        int errCode = CommonUtils.parseJsonObject(msgStr).get("result").getAsInt();
                        if (errCode == 0)
                            activity.showDeleteFailedDialog();
                        else
                            Toast.makeText(activity, EnumErrorCode.valueOf(errCode).toString(), Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(activity, msgStr, Toast.LENGTH_SHORT).show();
                } else if (msg.arg1 == 1025) {
                    // 移除失效节点的结果
                    String msgStr = (String) msg.obj;
                    DebugLog.logError("msgStr#ACTION_REMOVE_FAILED_NODE:" + msgStr);
                    if (msg.arg2 == -100) {
                        int errCode = CommonUtils.parseJsonObject(msgStr).get("result").getAsInt();
                        if (errCode == 0) {
                            // Only a zero result removes the device from the local database, shows
                            // a success toast and leaves the page.
                            DeviceDao.deleteDevice(activity, activity.deviceId);
                            Toast.makeText(activity, activity.getString(R.string.deteleted_successfully), Toast.LENGTH_SHORT).show();
                            activity.exitPage();
                        } else
                            Toast.makeText(activity, EnumErrorCode.valueOf(errCode).toString(), Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(activity, msgStr, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }

    }
}
