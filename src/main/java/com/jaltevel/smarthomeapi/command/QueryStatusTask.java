package com.jaltevel.smarthomeapi.command;

import com.jaltevel.smarthomeapi.Gateway;
import com.jaltevel.smarthomeapi.HKSmarthomeException;
import com.jaltevel.smarthomeapi.enums.EnumErrorCode;
import com.jaltevel.smarthomeapi.jni.BackgroundTask;

/**
 * Runs SceneRequests.sendDelete in the background and forwards the reply or the error code to an
 * IrCodeCallback, whatever the class name suggests.
 */
final class QueryStatusTask extends BackgroundTask<String> {
    final SceneCommands.IrCodeCallback callback;
    final Gateway manager;
    final String input;

    QueryStatusTask(String name, SceneCommands.IrCodeCallback callback, Gateway manager, String input) {
        super(name);
        this.callback = callback;
        this.manager = manager;
        this.input = input;
    }

    @Override
    public void doInBackground() {
        try {
            postResult(SceneCommands.SceneRequests.sendDelete(manager, input));
        } catch (HKSmarthomeException e) {
            // Any other exception type escapes doInBackground, so the callback hears nothing in
            // that case.
            e.printStackTrace();
            postError(e.getErrCode());
        }
    }

    @Override
    public void onError(EnumErrorCode errCode) {
        callback.onError(errCode);
    }

    @Override
    public void onSuccess(String result) {
        callback.onSuccess(result);
    }
}
