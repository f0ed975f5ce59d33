package com.jaltevel.smarthome.user;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.activities.MyBaseFragment;
import com.jaltevel.smarthome.helper.DebugLog;
import com.jaltevel.smarthome.helper.SmartHomeServiceHelper;
import com.jaltevel.smarthome.helper.UserPreferences;

import java.lang.ref.WeakReference;

/**
 * Sign-in form: email and password are sent to the service, which answers with event 1002. On
 * success the account is stored in the preferences and the host opens the main screen (13), or
 * the first-device screen (6) when the login brought no gateway.
 */
public class FragmentSignIn extends MyBaseFragment implements View.OnClickListener {
    private final SignInHandler handler = new SignInHandler(this);
    private Context context;
    private TextInputLayout emailLayout;
    private TextInputLayout passwordLayout;
    private EditText emailEdit;
    private EditText passwordEdit;
    private ProgressDialog progressDialog;
    private AlertDialog alertDialog;
    private String email;

    public static FragmentSignIn newInstance() {
        return new FragmentSignIn();
    }

    /**
     * -1 and 100 show a single non-cancelable alert, 18 shows one wait spinner.
     */
    private void showStatusDialog(int result) {
        switch (result) {
            case -1:
                if (alertDialog != null && alertDialog.isShowing())
                    alertDialog.cancel();
                alertDialog = new AlertDialog
                        .Builder(context)
                        .setMessage(getString(R.string.info_service_not_ok))
                        .setPositiveButton(R.string.ok, null)
                        .create();
                alertDialog.setCancelable(false);
                alertDialog.show();
                break;
            case 100:
                if (alertDialog != null && alertDialog.isShowing())
                    alertDialog.cancel();
                alertDialog = new AlertDialog
                        .Builder(context)
                        .setMessage(getString(R.string.info_network_disconnected))
                        .setPositiveButton(R.string.ok, null)
                        .create();
                alertDialog.setCancelable(false);
                alertDialog.show();
                break;
            case 18:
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

    @Override
    public void handleServiceEvent(int eventType, int resultCode, String data) {
        super.handleServiceEvent(eventType, resultCode, data);
        // Called on the service's thread; only event 1002 is passed on to the main thread.
        if (eventType == 1002) {
            Message msg = handler.obtainMessage();
            msg.what = 0;
            msg.arg1 = resultCode;
            msg.obj = data;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                email = emailEdit.getText().toString().trim();
                String password = passwordEdit.getText().toString();
                if (email.isEmpty()) {
                    emailLayout.setErrorEnabled(true);
                    emailLayout.setError(String.format("%s %s", getString(R.string.common_please_input), getString(R.string.user_email)));
                    break;
                }
                if (password.isEmpty()) {
                    passwordLayout.setErrorEnabled(true);
                    passwordLayout.setError(getString(R.string.please_input_user_password));
                    break;
                }
                int result = SmartHomeServiceHelper.login(email, password);
                DebugLog.logError("login#result:" + result);
                showStatusDialog(result);
                break;
            case R.id.tv_forgetpwd:
                fragmentListener.onFragmentAction(4);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_users_signin, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.user_login);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setShowHideAnimationEnabled(true);
        }
        emailLayout = (TextInputLayout) view.findViewById(R.id.ti_email);
        passwordLayout = (TextInputLayout) view.findViewById(R.id.ti_passwd);
        emailEdit = (EditText) view.findViewById(R.id.et_email);
        passwordEdit = (EditText) view.findViewById(R.id.et_passwd);
        view.findViewById(R.id.btn_login).setOnClickListener(this);
        view.findViewById(R.id.tv_forgetpwd).setOnClickListener(this);
    }

    private static class SignInHandler extends Handler {
        private final WeakReference<FragmentSignIn> fragmentRef;

        SignInHandler(FragmentSignIn fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FragmentSignIn fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    int result = msg.arg1;
                    String data = (String) msg.obj;
                    // The spinner is closed for every result code before the outcome is shown.
                    if (fragment.progressDialog != null) {
                        fragment.progressDialog.cancel();
                        fragment.progressDialog = null;
                    }
                    switch (result) {
                        case 19:
                            // The splash screen reads these flags on the next start.
                            UserPreferences.getInstance().setHasUser(true);
                            UserPreferences.getInstance().setUserAccount(fragment.email);
                            if (UserPreferences.getInstance().hasDevice()) {
                                fragment.fragmentListener.onFragmentAction(13);
                            } else {
                                fragment.fragmentListener.onFragmentAction(6);
                            }
                            break;
                        case 20:
                            if (data != null) {
                                AlertDialog dialog = new AlertDialog.Builder(fragment.context)
                                        .setMessage(data)
                                        .setPositiveButton(R.string.ok, null)
                                        .create();
                                dialog.setCancelable(false);
                                dialog.show();
                            }
                            break;
                        case 31:
                            if (data != null) {
                                AlertDialog dialog = new AlertDialog.Builder(fragment.context)
                                        .setMessage(String.format("%s:%s", fragment.context.getString(R.string.info_error_msg_from_svr), data))
                                        .setPositiveButton(R.string.ok, null)
                                        .create();
                                dialog.setCancelable(false);
                                dialog.show();
                            }
                            break;
                    }
                    break;
            }
        }
    }
}
