/*
 * Checks only that the trimmed email is not blank, then passes it to
 * SmartHomeServiceHelper.forgotPassword and hands the returned code to showStatusDialog. onClick
 * only sends the request; the toast and the page change happen in onSuccess.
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
import android.widget.Toast;

import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.helper.DebugLog;
import com.jaltevel.smarthome.helper.SmartHomeServiceHelper;

/**
 * Forgotten-password form: the email is sent to the service, which answers with event 1004. On
 * success a toast confirms it and the host goes back one page (0).
 */
public class FragmentForgotPassword extends UserPageFragment implements View.OnClickListener {
    private TextInputLayout emailLayout;
    private EditText emailEdit;

    public static FragmentForgotPassword newInstance() {
        return new FragmentForgotPassword();
    }

    public FragmentForgotPassword() {
        super(1004);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                // Trimmed first, so input made only of spaces counts as empty: for example, "  "
                // becomes "" and shows the error.
                String email = emailEdit.getText().toString().trim();

                if (email.isEmpty()) {
                    emailLayout.setErrorEnabled(true);
                    emailLayout.setError(String.format("%s %s", getString(R.string.common_please_input), getString(R.string.user_email)));
                    // Leaving the switch here skips the request, so nothing is sent while the
                    // email is blank.
                    break;
                }
                int result = SmartHomeServiceHelper.forgotPassword(email);
                // The result code is logged at error level whatever its value.
                DebugLog.logError("forgotPassword#result:" + result);
                showStatusDialog(result);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_users_forgotpassword, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast assumes the host is an AppCompatActivity; any other host throws
        // ClassCastException here.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.user_forgot_password);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setShowHideAnimationEnabled(true);
        }
        emailLayout = (TextInputLayout) view.findViewById(R.id.ti_email);
        emailEdit = (EditText) view.findViewById(R.id.et_email);
        // btn_ok is the only view routed to onClick, which is why the switch has just that case.
        view.findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    @Override
    void onSuccess() {
        // context is the field inherited from the base fragment.
        Toast.makeText(context, context.getString(R.string.success), Toast.LENGTH_SHORT).show();
        fragmentListener.onFragmentAction(0);
    }
}
