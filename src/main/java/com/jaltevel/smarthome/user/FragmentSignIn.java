/*
 * Checks the email and then the password, stopping at the first empty field, and then calls
 * SmartHomeServiceHelper.login. The returned code goes to showStatusDialog. The email is kept in a
 * field because onSuccess, which runs after the request, stores it as the account; the password
 * lives only inside onClick. The forgot-password link sends the same action 4 as the start screen.
 */
package com.jaltevel.smarthome.user;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.helper.DebugLog;
import com.jaltevel.smarthome.helper.SmartHomeServiceHelper;
import com.jaltevel.smarthome.helper.UserPreferences;

/**
 * Sign-in form: email and password are sent to the service, which answers with event 1002. On
 * success the account is stored in the preferences and the host opens the main screen (13), or
 * the first-device screen (6) when the login brought no gateway.
 */
public class FragmentSignIn extends UserPageFragment implements View.OnClickListener {
    private TextInputLayout emailLayout;
    private TextInputLayout passwordLayout;
    private EditText emailEdit;
    private EditText passwordEdit;
    /**
     * Written on each login click and read in onSuccess. A second click before the answer replaces
     * it, so onSuccess stores the most recently entered email.
     */
    private String email;

    public static FragmentSignIn newInstance() {
        return new FragmentSignIn();
    }

    public FragmentSignIn() {
        super(1002);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                email = emailEdit.getText().toString().trim();
                // The password is not trimmed, so surrounding spaces are part of it: "  " counts
                // as non-empty and is sent as typed.
                String password = passwordEdit.getText().toString();
                // The email is checked first, so when both fields are empty only the email error
                // is shown.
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
                // Reached only when both fields are non-empty.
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

    @Override
    void onSuccess() {
        // The splash screen reads these flags on the next start.
        UserPreferences.getInstance().setHasUser(true);
        // This is the trimmed email from the last login click, not the text currently in the
        // field.
        UserPreferences.getInstance().setUserAccount(email);
        // hasDevice is read at success time, so it reflects whatever the preferences hold once the
        // login has been handled.
        if (UserPreferences.getInstance().hasDevice()) {
            fragmentListener.onFragmentAction(13);
        } else {
            fragmentListener.onFragmentAction(6);
        }
    }
}
