/*
 * Lets the user change the account password using fields for the current password, the new
 * password and a confirmation. The OK button runs local checks before the new password is sent to
 * the background service. The current password to compare against comes in as an intent extra. The
 * new password is returned as extra_password when the service reports success. As on the nickname
 * screen, sendUserRequest's immediate status picks a dialog. The later reply travels from
 * PasswordServiceCallback as a message to PasswordHandler, which closes the spinner and then
 * finishes or shows an error. The callback is registered when the service connects and
 * unregistered in onDestroy.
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
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.IServiceCallBack;
import com.jaltevel.smarthome.activities.MyBaseActivity;
import com.jaltevel.smarthome.helper.CommonUtils;
import com.jaltevel.smarthome.helper.DebugLog;
import com.jaltevel.smarthome.helper.SmartHomeServiceHelper;

import java.lang.ref.WeakReference;

public class ActivityUserSetPassword extends MyBaseActivity
        implements View.OnClickListener {
    @BindView(R.id.old_passwd)
    TextInputLayout mTipOldPassWord;
    @BindView(R.id.new_passwd)
    TextInputLayout mTipNewPassword;
    @BindView(R.id.cf_passwd)
    TextInputLayout mTipConfirmPassword;
    @BindView(R.id.old_et_passwd)
    EditText old_et_passwd;
    @BindView(R.id.new_et_passwd)
    EditText new_et_passwd;
    @BindView(R.id.cf_et_passwd)
    EditText cf_et_passwd;

    /**
     * Built with the field on the thread that creates the activity; every service reply is handled
     * through it.
     */
    private final PasswordHandler handler = new PasswordHandler(this);
    private ProgressDialog progressDialog;
    private AlertDialog alertDialog;
    private String email;
    /**
     * The extra_password value that the typed current password must equal.
     */
    private String oldPassword;
    /**
     * Starts equal to oldPassword and is replaced by the checked new password just before the
     * request, so the success branch returns what was sent.
     */
    private String newPassword;

    /**
     * Registered in onServiceConnected and unregistered and set to null in onDestroy, so it is
     * unregistered at most once.
     */
    private PasswordServiceCallback serviceCallback = new PasswordServiceCallback();

    /**
     * Holds the activity only through a weak reference, so queued messages don't keep it strongly
     * reachable.
     */
    private static class PasswordHandler extends Handler {
        private final WeakReference<ActivityUserSetPassword> activityRef;

        PasswordHandler(ActivityUserSetPassword activity) {
            activityRef = new WeakReference<ActivityUserSetPassword>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final ActivityUserSetPassword activity = activityRef.get();

            final Intent data;
            switch (msg.what) {
                // Only PasswordServiceCallback posts this what value. arg1 is the request code,
                // arg2 the result code and obj the service's text.
                case 7:
                    final int rqCode = msg.arg1;
                    final int code = msg.arg2;
                    final String result = (String) msg.obj;
                    // The spinner is closed for every result code, including codes this switch
                    // does not handle.
                    if (activity.progressDialog != null) {
                        activity.progressDialog.cancel();
                        activity.progressDialog = null;
                    }
                    switch (code) {
                        case 19:
                            // Only the password request code finishes the screen, returning the
                            // new password with RESULT_OK.
                            if (rqCode == 1022) {
                                Toast.makeText(activity, activity.getString(R.string.success), Toast.LENGTH_SHORT).show();
                                data = new Intent();
                                data.putExtra("extra_password", activity.newPassword);
                                activity.setResult(RESULT_OK, data);
                                activity.finish();
                                activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                            }
                            break;
                        // Shows the service's text unchanged and keeps the form open for another
                        // try.
                        case 20:
                            if (result != null) {
                                AlertDialog dialog = new AlertDialog.Builder(activity).setMessage(result).setPositiveButton(R.string.ok, null).create();
                                dialog.setCancelable(false);
                                dialog.show();
                                activity.alertDialog = dialog;
                            }
                            break;

                        //服务器错误
                        case 31:
                            if (result != null) {
                                AlertDialog dialog = new AlertDialog.Builder(activity).setMessage(String.format("%s:%s", activity.getString(R.string.info_error_msg_from_svr), result)).setPositiveButton(R.string.ok, null).create();
                                dialog.setCancelable(false);
                                dialog.show();
                                activity.alertDialog = dialog;
                            }
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * Same mapping as the nickname screen. -1 and 100 replace any error dialog on screen with a
     * non-cancelable one. 18 shows the spinner, and other values show nothing.
     */
    private void showStatusDialog(int result) {
        switch (result) {
            case -1: {
                if (alertDialog != null) {
                    if (alertDialog.isShowing()) {
                        alertDialog.cancel();
                        alertDialog = null;
                    }
                }
                alertDialog = new AlertDialog.Builder(ActivityUserSetPassword.this).setMessage(getString(R.string.info_service_not_ok)).setPositiveButton(R.string.ok, null).create();
                alertDialog.setCancelable(false);
                alertDialog.show();
            }
            break;
            // Skipped when a spinner already exists, so a second submit before the reply adds no
            // second spinner.
            case 18: {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(ActivityUserSetPassword.this);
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
                alertDialog = new AlertDialog.Builder(ActivityUserSetPassword.this).setMessage(getString(R.string.info_network_disconnected)).setPositiveButton(R.string.ok, null).create();
                alertDialog.setCancelable(false);
                alertDialog.show();
            }
            break;
        }
    }

    private class PasswordServiceCallback extends IServiceCallBack.Stub {

        @Override
        public void handlerServiceEvent(int rqCode, int code, String result) throws RemoteException {
            // Replies for other request codes are dropped here, so the handler sees only this
            // screen's request.
            if (rqCode == 1022) {
                Message msg = handler.obtainMessage();
                msg.what = 7;
                msg.arg1 = rqCode;
                msg.arg2 = code;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Sets the layout's toolbar as the action bar when it exists, then sets the title and the up
     * arrow.
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle(R.string.user_update_password);
            ab.setDisplayShowHomeEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setShowHideAnimationEnabled(true);
        }
    }

    /**
     * If the extra is missing, oldPassword is null. No typed value can equal null, so every submit
     * then stops at the current-password check.
     */
    private void readIntentExtras() {
        final Intent intent = getIntent();
        email = intent.getStringExtra("extra_email");
        oldPassword = intent.getStringExtra("extra_password");
        // the password itself is not written to the log
        DebugLog.logInfo("mOldPassword:" + (oldPassword != null ? "******" : null));
        newPassword = oldPassword;
    }

    /**
     * The OK button is wired here because this class's generated binding binds fields only. Each
     * of the three fields gets its own text watcher.
     */
    private void bindListeners() {
        findViewById(R.id.btn_ok).setOnClickListener(this);
        old_et_passwd.addTextChangedListener(new OldPasswordTextWatcher(this));
        new_et_passwd.addTextChangedListener(new NewPasswordTextWatcher(this));
        cf_et_passwd.addTextChangedListener(new ConfirmPasswordTextWatcher(this));
    }

    /**
     * Checks run in a fixed order and stop at the first failure, marking one field. The order is:
     * empty fields, current password against oldPassword, matching confirmation, a length of 6 to
     * 10 characters inclusive, then CommonUtils.isAlphanumeric. For example, a new password "abc12" (5
     * characters) or "abcdefghijk" (11) fails the length check, while "abcdef" goes on to
     * CommonUtils.isAlphanumeric.
     */
    private void submitPasswordChange() {
        final String passwd0 = old_et_passwd.getText().toString();
        final String passwd1 = new_et_passwd.getText().toString();
        final String passwd2 = cf_et_passwd.getText().toString();

        if (passwd0.isEmpty()) {
            mTipOldPassWord.setEnabled(true);
            mTipOldPassWord.setError(getString(R.string.please_input_user_password));
        } else if (passwd1.isEmpty()) {
            mTipNewPassword.setEnabled(true);
            mTipNewPassword.setError(getString(R.string.please_input_user_password));
        } else if (passwd2.isEmpty()) {
            mTipConfirmPassword.setEnabled(true);
            mTipConfirmPassword.setError(getString(R.string.please_input_user_password));
        } else if (!passwd0.equals(oldPassword)) {
            mTipOldPassWord.setEnabled(true);
            mTipOldPassWord.setError(getString(R.string.user_error_password));
        } else if (!passwd2.equals(passwd1)) {
            mTipConfirmPassword.setEnabled(true);
            mTipConfirmPassword.setError(getString(R.string.user_password_notsame));
        } else if (passwd1.length() < 6 || passwd1.length() > 10) {
            mTipNewPassword.setError(getString(R.string.user_password_length));
            mTipNewPassword.setErrorEnabled(true);
        } else if (!CommonUtils.isAlphanumeric(passwd1)) {
            mTipNewPassword.setError(getString(R.string.user_password_vaildate));
            mTipNewPassword.setErrorEnabled(true);
        } else {
            hideKeyboard();
            // Stored before sending so the success branch returns this value rather than the old
            // one.
            newPassword = passwd1;
            // Only the email and new password are passed, with 2005 as the last argument. The
            // immediate status goes to showStatusDialog, and the outcome arrives through the
            // callback.
            final int result = SmartHomeServiceHelper.modifyUserInfo(email, null, passwd1, null, null, 2005);
            DebugLog.logDebug("result: " + result);
            showStatusDialog(result);
        }
    }

    /**
     * bindListeners makes this activity the listener for btn_ok only.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                submitPasswordChange();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_update_password);
        // Fields must be bound before readIntentExtras logs and bindListeners attaches watchers to
        // them.
        ButterKnife.bind(this);
        // 初始化 toolbar
        initToolbar();
        readIntentExtras();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any reply still queued so the handler does not act after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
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

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The only registration point; PasswordHandler receives replies only after this call.
        SmartHomeServiceHelper.registerCallback(serviceCallback);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }


}
