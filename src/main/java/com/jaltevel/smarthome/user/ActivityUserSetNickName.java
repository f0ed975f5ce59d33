/*
 * Lets the user edit a nickname, send it to a background service and see the result. A click on
 * the OK button checks the text and passes the request to SmartHomeServiceHelper.modifyUserInfo. That call
 * returns a status at once, which picks a dialog: a waiting spinner or an error message. The
 * actual reply comes later through NickNameServiceCallback, which forwards it as a message to
 * NickNameHandler. The handler closes the spinner and then either returns the nickname to the
 * caller or shows the service's text. The callback is registered when the service connection is
 * reported and unregistered in onDestroy.
 */
package com.jaltevel.smarthome.user;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.IServiceCallBack;
import com.jaltevel.smarthome.activities.MyBaseActivity;
import com.jaltevel.smarthome.helper.DebugLog;
import com.jaltevel.smarthome.helper.SmartHomeServiceHelper;

import java.lang.ref.WeakReference;

public class ActivityUserSetNickName extends MyBaseActivity {
    @BindView(R.id.textlayout)
    TextInputLayout mInputLayout;
    @BindView(R.id.et_name)
    EditText mEtUserName;

    /**
     * Built in the field initializer, so it uses the Looper of the thread that constructs the
     * activity. Service replies are routed through it, so dialogs and finish() run on that thread.
     */
    private final NickNameHandler handler = new NickNameHandler(this);
    /**
     * Non-null only while a request is waiting for its reply. showStatusDialog creates it, and the
     * handler cancels and clears it when the reply arrives.
     */
    private ProgressDialog progressDialog;
    /**
     * Holds the latest service or network error dialog so that a newer one can cancel it first.
     */
    private AlertDialog alertDialog;
    private String email;
    /**
     * Set on submit and read by the handler, which returns it to the caller as extra_nickname on
     * success.
     */
    private String nickname;

    /**
     * Registered in onServiceConnected, then unregistered and set to null in onDestroy. The null
     * check there means it is unregistered at most once.
     */
    private NickNameServiceCallback serviceCallback = new NickNameServiceCallback();

    /**
     * Static and holding only a weak reference, so queued messages do not keep the activity
     * strongly reachable.
     */
    private static class NickNameHandler extends Handler {
        private final WeakReference<ActivityUserSetNickName> activityRef;

        NickNameHandler(ActivityUserSetNickName activity) {
            activityRef = new WeakReference<ActivityUserSetNickName>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final ActivityUserSetNickName activity = activityRef.get();

            final Intent data;
            switch (msg.what) {
                // Only messages built by NickNameServiceCallback carry this what value. arg1 holds
                // the request code, arg2 the result code and obj the service's text.
                case 8:
                    final int rqCode = msg.arg1;
                    final int code = msg.arg2;
                    final String result = (String) msg.obj;
                    // Any reply ends the wait, so the spinner is closed before the result code is
                    // examined. It is also cleared, so the next submit can show a new one.
                    if (activity.progressDialog != null) {
                        activity.progressDialog.cancel();
                        activity.progressDialog = null;
                    }
                    switch (code) {
                        case 19:
                            // NickNameServiceCallback already drops other request codes, so this
                            // check repeats that filter.
                            if (rqCode == 1021) {
                                Toast.makeText(activity, activity.getString(R.string.success), Toast.LENGTH_SHORT).show();
                                data = new Intent();
                                // The value returned is the text as it was sent, without trimming.
                                data.putExtra("extra_nickname", activity.nickname);
                                activity.setResult(RESULT_OK, data);
                                activity.finish();
                                activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                            }
                            break;
                        case 20:
                            // A null message shows nothing, and the form stays open with the
                            // spinner already gone.
                            if (result != null) {
                                AlertDialog dialog = new AlertDialog.Builder(activity).setMessage(result).setPositiveButton(R.string.ok, null).create();
                                dialog.setCancelable(false);
                                dialog.show();
                            }
                            break;

                        //服务器错误
                        case 31:
                            if (result != null) {
                                AlertDialog dialog = new AlertDialog.Builder(activity).setMessage(String.format("%s:%s", activity.getString(R.string.info_error_msg_from_svr), result)).setPositiveButton(R.string.ok, null).create();
                                dialog.setCancelable(false);
                                dialog.show();
                            }
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * Turns the immediate return of sendUserRequest into UI. -1 and 100 each show a non-cancelable
     * error dialog, 18 shows the waiting spinner, and any other value shows nothing. For example,
     * a first submit returning 18 creates the spinner. A second 18 before the reply finds
     * progressDialog non-null and adds no second spinner.
     */
    private void showStatusDialog(int result) {
        switch (result) {
            case -1: {
                // An earlier dialog still on screen is cancelled before being replaced. Only this
                // branch also clears the field, but both branches reassign it right after.
                if (alertDialog != null) {
                    if (alertDialog.isShowing()) {
                        alertDialog.cancel();
                        alertDialog = null;
                    }
                }
                alertDialog = new AlertDialog.Builder(ActivityUserSetNickName.this).setMessage(getString(R.string.info_service_not_ok)).setPositiveButton(R.string.ok, null).create();
                alertDialog.setCancelable(false);
                alertDialog.show();
            }
            break;
            // The spinner can't be cancelled and ignores outside touches, so it stays until the
            // handler processes the service's reply.
            case 18: {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(ActivityUserSetNickName.this);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setMessage(getString(R.string.please_wait));
                    progressDialog.setIndeterminate(true);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                }
            }
            break;
            case 100: {
                if (alertDialog != null) {
                    if (alertDialog.isShowing()) {
                        alertDialog.cancel();
                    }
                }
                alertDialog = new AlertDialog.Builder(ActivityUserSetNickName.this).setMessage(getString(R.string.info_network_disconnected)).setPositiveButton(R.string.ok, null).create();
                alertDialog.setCancelable(false);
                alertDialog.show();
            }
            break;
        }
    }

    /**
     * Runs on whatever thread the service uses to call it, so it only packs the reply into a
     * message. Replies for request codes other than 1021 are dropped.
     */
    private class NickNameServiceCallback extends IServiceCallBack.Stub {

        @Override
        public void handlerServiceEvent(int rqCode, int code, String result) throws RemoteException {
            if (rqCode == 1021) {
                Message msg = handler.obtainMessage();
                msg.what = 8;
                msg.arg1 = rqCode;
                msg.arg2 = code;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Installs the layout's toolbar as the action bar when it exists and sets the title and up
     * arrow. It then looks up the two input views again by the ids ButterKnife has already bound.
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle(getString(R.string.please_input_name));
            ab.setDisplayShowHomeEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setShowHideAnimationEnabled(true);
        }
        mInputLayout = ((TextInputLayout) findViewById(R.id.textlayout));
        mEtUserName = ((EditText) findViewById(R.id.et_name));
    }

    /**
     * Reads the account email that every request sends, and pre-fills the field with the current
     * nickname. If the nickname extra is missing, the field stays empty.
     */
    private void readIntentExtras() {
        final Intent intent = getIntent();
        email = intent.getStringExtra("extra_email");
        final String mNickName = intent.getStringExtra("extra_nickname");
        if (mNickName != null) {
            mEtUserName.setText(mNickName);
        }
    }


    /**
     * Attaches a NickNameTextWatcher that is given this activity.
     */
    private void bindTextWatcher() {
        mEtUserName.addTextChangedListener(new NickNameTextWatcher(this));

    }

    /**
     * ButterKnife's generated binding routes OK button clicks here.
     */
    @OnClick(R.id.btn_ok)
    void modifyUserName() {
        nickname = mEtUserName.getText().toString();

        // Whitespace-only input is rejected, but accepted text is sent as typed. For example, "
        // Bob " passes this check and is sent with its spaces.
        if (nickname.trim().isEmpty()) {
            mInputLayout.setError(getString(R.string.please_input_name));
            mInputLayout.setEnabled(true);
        } else {
            hideKeyboard();
            // Only email and nickname are filled, with 2004 as the last argument. The return value
            // is an immediate status, not the outcome, which arrives later through the callback.
            final int result = SmartHomeServiceHelper.modifyUserInfo(email, nickname, null, null, null, 2004);
            DebugLog.logDebug("result: " + result);
            showStatusDialog(result);
        }
    }

    /**
     * Views must be bound before initToolbar and readIntentExtras touch them. The text watcher is
     * attached only after the field has been pre-filled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_setnickname);
        ButterKnife.bind(this);
        initToolbar();
        readIntentExtras();
        bindTextWatcher();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any reply still queued so the handler does not act after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        if (serviceCallback != null) {
            SmartHomeServiceHelper.unregisterCallback(serviceCallback);
            serviceCallback = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;
        }
        // Returns true for every item, so items other than home are consumed without doing
        // anything.
        return true;
    }

    /**
     * This is the only place the callback is registered, so NickNameHandler gets replies only
     * after this call.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        SmartHomeServiceHelper.registerCallback(serviceCallback);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }


}
