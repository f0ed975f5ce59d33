/*
 * Shows or hides the owning LoadingHelper's progress dialog in response to messages, reading and
 * creating the dialog through the owner's package-private fields.
 */
package com.jaltevel.smarthome.helper;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

class DialogHandler extends Handler {
    final LoadingHelper owner;
    DialogHandler(LoadingHelper loadingHelper) {
        // The no-argument Handler binds to the Looper of the constructing thread, and
        // LoadingHelper builds this in its field initializer, so messages are handled on that
        // thread.
        super();
        owner = loadingHelper;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Message 0 hides the dialog if it is showing; any exception from dismiss is logged
            // through DebugLog instead of propagating.
            case 0:

                if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
                    try {
                        owner.progressDialog.dismiss();
                    } catch (Exception exp) {
                        DebugLog.logError("exp Dialog dismiss");
                    }
                }
                break;
            case 1:
                // Message 1 creates the dialog once with the spinner style and a Loading text,
                // then shows it unless it is already visible.
                if (owner.progressDialog == null) {
                    owner.progressDialog = new ProgressDialog(owner.activity);
                    owner.progressDialog.setProgressStyle(0);
                    owner.progressDialog.setCanceledOnTouchOutside(false);
                    owner.progressDialog.setCancelable(owner.cancelable);
                    owner.progressDialog.setMessage("Loading...");
                }
                if (!owner.progressDialog.isShowing()) {
                    owner.progressDialog.show();
                }
                break;
            default:
                break;
        }
    }
}
