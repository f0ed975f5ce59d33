/*
 * Keeps a progress dialog for an activity and drives it through DialogHandler: sendMessageWhat
 * posts 0 to hide it or 1 to show it. The handler reads the dialog, the activity and the
 * cancelable flag from package-private fields.
 */
package com.jaltevel.smarthome.helper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;

public class LoadingHelper {

    Activity activity;
    private Handler handler = new DialogHandler(this);
    ProgressDialog progressDialog;
    boolean cancelable = true;

    public LoadingHelper(Activity activity) {
        this(activity, true);
    }

    public LoadingHelper(Activity activity, boolean cancelable) {
        this.activity = activity;
        this.cancelable = cancelable;
    }

    public void sendMessageWhat(int what) {
        handler.sendEmptyMessage(what);
    }

    /**
     * Only updates or prepares the dialog; nothing is shown until message 1 arrives.
     */
    public void showMessage(String messageText) {
        if (progressDialog != null) {
            progressDialog.setMessage(messageText);
            return;
        }
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(cancelable);
        progressDialog.setMessage(messageText);
    }
}
