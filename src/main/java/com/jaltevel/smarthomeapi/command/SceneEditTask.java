/*
 * Wraps a single scene update so that it can be started and then reports back on its own.
 * doInBackground makes one sendUpdate call with the gateway and the stored input. The two
 * overrides pass the result or the error code to the callback given at construction. Only an
 * HKSmarthomeException is turned into an error code.
 */
package com.jaltevel.smarthomeapi.command;

import com.jaltevel.smarthomeapi.Gateway;
import com.jaltevel.smarthomeapi.HKSmarthomeException;
import com.jaltevel.smarthomeapi.enums.EnumErrorCode;
import com.jaltevel.smarthomeapi.jni.BackgroundTask;

/**
 * Runs SceneRequests.sendUpdate off the caller's thread and hands the reply string to
 * callback.onSuccess, or the error code to callback.onError.
 */
final class SceneEditTask extends BackgroundTask<String> {
    final SceneCommands.SceneEditCallback callback;
    final Gateway manager;
    /**
     * Request body for sendUpdate, kept unchanged until doInBackground runs.
     */
    final String input;

    SceneEditTask(String name, SceneCommands.SceneEditCallback callback, Gateway manager, String input) {
        super(name);
        this.callback = callback;
        this.manager = manager;
        this.input = input;
    }

    @Override
    public void doInBackground() {
        try {
            postResult(SceneCommands.SceneRequests.sendUpdate(manager, input));
        } catch (HKSmarthomeException e) {
            e.printStackTrace();
            // The exception's own error code is forwarded; the stack trace is only printed.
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
