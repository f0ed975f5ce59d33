/*
 * Turns results reported to the IR remote picker screen into UI on the main thread. Every message
 * first clears the activity's loading indicator. Only what 17 is handled. Within it, arg1 picks
 * which result this is, and obj always carries a String. When arg2 is -100, that String is parsed
 * as a GatewayResult, and an OK result code opens the next dialog on the activity. Any other arg2
 * shows the String itself as a toast.
 */
package com.jaltevel.smarthome.ir;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jaltevel.irapi.http.vo.ir.GatewayResult;
import com.jaltevel.smarthome.helper.DebugLog;
import com.jaltevel.smarthomeapi.enums.EnumErrorCode;

class ChooseControlsHandler extends Handler {
    final IrChooseControlsActivity activity;

    ChooseControlsHandler(IrChooseControlsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // This runs before the switch, so the loading state is cleared for every message,
        // including ones whose what or arg1 is ignored below.
        activity.loadingHelper.sendMessageWhat(0);
        switch (msg.what) {
            case 17:
                if (msg.arg1 == 1018) {
                    // 测试码下发结果
                    String msgStr = (String) msg.obj;
                    // The raw payload is logged before any branch, so it appears in the log even
                    // when it later fails to parse.
                    DebugLog.logError("msgStr#ACTION_DOWN_TESTKEY:" + msgStr);
                    if (msg.arg2 == -100) {
                        GatewayResult result = new Gson()
                                .fromJson(msgStr, GatewayResult.class);
                        // Only an OK code goes on; any other code ends here with no dialog and no
                        // toast.
                        EnumErrorCode errorCode = EnumErrorCode.valueOf(result.getResult());
                        if (errorCode == EnumErrorCode.OK) {
                            // For arg1 1018 the follow-up is the confirm dialog, while 1019 below
                            // opens the create dialog.
                            activity.showConfirmDialog();
                        }
                    } else {
                        // This branch assumes obj is text fit for display, because it is shown
                        // as-is.
                        Toast.makeText(activity, msgStr, Toast.LENGTH_SHORT).show();
                    }
                } else if (msg.arg1 == 1019) {
                    // 码库下发结果
                    String msgStr = (String) msg.obj;
                    DebugLog.logError("msgStr#ACTION_DOWN_IRCODE:" + msgStr);
                    if (msg.arg2 == -100) {
                        GatewayResult result = new Gson()
                                .fromJson(msgStr, GatewayResult.class);
                        EnumErrorCode errorCode = EnumErrorCode.valueOf(result.getResult());
                        if (errorCode == EnumErrorCode.OK) {
                            activity.showCreateDialog();
                        }
                    } else {
                        Toast.makeText(activity, msgStr, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }
}
