/*
 * Wraps one scene run so that it can be started and then report back on its own. doInBackground
 * passes the gateway and the stored input to sendRun a single time. The two overrides route the
 * reply or the error code to the RunCallback. Only an HKSmarthomeException is converted to an
 * error code.
 */
package com.jaltevel.smarthomeapi.command;

import com.jaltevel.smarthomeapi.Gateway;
import com.jaltevel.smarthomeapi.HKSmarthomeException;
import com.jaltevel.smarthomeapi.enums.EnumErrorCode;
import com.jaltevel.smarthomeapi.jni.BackgroundTask;

/**
 * Runs SceneRequests.sendRun in the background and forwards the reply or the error code to a
 * RunCallback.
 */
final class SceneRunTask extends BackgroundTask<String> {
    final SceneCommands.RunCallback callback;
    final Gateway manager;
    /**
     * Request body for sendRun, kept unchanged until the background step.
     */
    final String input;

    SceneRunTask(String name, SceneCommands.RunCallback callback, Gateway manager, String input) {
        super(name);
        this.callback = callback;
        this.manager = manager;
        this.input = input;
    }

    @Override
    public void doInBackground() {
        try {
            postResult(SceneCommands.SceneRequests.sendRun(manager, input));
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
