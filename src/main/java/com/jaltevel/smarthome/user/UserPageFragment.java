/*
 * A page subclass passes its event id to the constructor, then calls showStatusDialog with the
 * status that a service request returns at once; status 18 raises the wait spinner. When the
 * service later reports that event, handleServiceEvent posts it to PageHandler, and handleMessage
 * calls showAnswer. showAnswer first dismisses the spinner and then runs onSuccess or shows an
 * answer dialog. The progressDialog field is the state the two halves share, and context, set in
 * onAttach, must be present before any dialog is built.
 */
package com.jaltevel.smarthome.user;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;

import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.activities.MyBaseFragment;

import java.lang.ref.WeakReference;

/**
 * The part the account pages share: the dialogs for a request's return code, and the service's
 * answer to the page's event, handed to the main thread. Status 19 is the page's own success;
 * 20 shows the service's message and 31 the unreadable answer.
 */
abstract class UserPageFragment extends MyBaseFragment {
    /**
     * Handler's no-argument constructor binds it to the looper of the thread that constructs the
     * fragment, so answers run there; the weak reference keeps a pending message from holding the
     * fragment alive.
     */
    private final PageHandler handler = new PageHandler(this);
    private final int eventType;
    Context context;
    private ProgressDialog progressDialog;
    private AlertDialog alertDialog;

    UserPageFragment(int eventType) {
        this.eventType = eventType;
    }

    /**
     * The service accepted the page's request.
     */
    abstract void onSuccess();

    /**
     * -1 and 100 show a single non-cancelable alert, 18 shows one wait spinner.
     */
    void showStatusDialog(int result) {
        switch (result) {
            case -1:
                showAlert(getString(R.string.info_service_not_ok));
                break;
            case 100:
                showAlert(getString(R.string.info_network_disconnected));
                break;
            case 18:
                // The guard stops a repeated 18 from stacking spinners; showAnswer cancels the
                // spinner and resets it to null, so the next request can show a fresh one.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(context);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setMessage(getString(R.string.please_wait));
                    progressDialog.setIndeterminate(true);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                }
                break;
        }
    }

    private void showAlert(String message) {
        // A status alert still showing is cancelled first, so this method keeps at most one of its
        // alerts on screen.
        if (alertDialog != null && alertDialog.isShowing())
            alertDialog.cancel();
        alertDialog = new AlertDialog
                .Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    @Override
    public void handleServiceEvent(int eventType, int resultCode, String data) {
        super.handleServiceEvent(eventType, resultCode, data);
        // Called on the service's thread; only the page's own event is passed on to the main thread.
        if (eventType == this.eventType) {
            Message msg = handler.obtainMessage();
            // Only what 0 is acted on in handleMessage; arg1 carries the result code and obj the
            // service's text.
            msg.what = 0;
            msg.arg1 = resultCode;
            msg.obj = data;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for building dialogs, so showStatusDialog and the answers only work while the
        // fragment has been attached.
        this.context = context;
    }

    private void showAnswer(int result, String data) {
        // The spinner closes for every answer, even for codes other than 19, 20 and 31, which then
        // show nothing else.
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
        switch (result) {
            case 19:
                onSuccess();
                break;
            case 20:
                if (data != null) {
                    showAnswerDialog(data);
                }
                break;
            case 31:
                if (data != null) {
                    // The message is the error-prefix string and the data joined by a colon, e.g.
                    // prefix P and data "bad" give "P:bad".
                    showAnswerDialog(String.format("%s:%s", context.getString(R.string.info_error_msg_from_svr), data));
                }
                break;
        }
    }

    private void showAnswerDialog(String message) {
        // Unlike showAlert, these dialogs are not tracked, so repeated answers stack one dialog
        // each.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .create();
        dialog.setCancelable(false);
        dialog.show();
    }

    private static class PageHandler extends Handler {
        private final WeakReference<UserPageFragment> fragmentRef;

        PageHandler(UserPageFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UserPageFragment fragment = fragmentRef.get();
            // The fragment may have been collected while the message waited; the answer is then
            // dropped.
            if (fragment == null) {
                return;
            }
            if (msg.what == 0) {
                fragment.showAnswer(msg.arg1, (String) msg.obj);
            }
        }
    }
}
