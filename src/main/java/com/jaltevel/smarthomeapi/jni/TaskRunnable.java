/*
 * Runs a task's doInBackground() on an executor thread and turns any Exception it throws into
 * postError(UNKNOWN), so the failure reaches onError. Throwables that are not Exceptions are not
 * caught.
 */
package com.jaltevel.smarthomeapi.jni;

import com.jaltevel.smarthomeapi.enums.EnumErrorCode;

class TaskRunnable implements Runnable {
    final BackgroundTask task;

    TaskRunnable(BackgroundTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {

            task.doInBackground();

        } catch (Exception e) {
            task.postError(EnumErrorCode.UNKNOWN);
        }
    }
}
