/*
 * Collects the three sign-up fields, stops at the first empty one with an error on its layout, and
 * otherwise hands them to SmartHomeServiceHelper.regist. The call's immediate status goes to the
 * inherited showStatusDialog. The later answer for event 1001 comes back through the base class on
 * the main thread and ends in onSuccess. The view fields are filled in onViewCreated, so onClick
 * relies on the layout having been inflated first.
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
 * Sign-up form: email, nickname and password are sent to the service, which answers with event
 * 1001. Registering does not sign in, so on success the host shows the sign-in page (3).
 */
public class FragmentSignup extends UserPageFragment implements View.OnClickListener {
    private TextInputLayout emailLayout;
    private TextInputLayout nicknameLayout;
    private TextInputLayout passwordLayout;
    private EditText emailEdit;
    private EditText nicknameEdit;
    private EditText passwordEdit;

    public static FragmentSignup newInstance() {
        return new FragmentSignup();
    }

    public FragmentSignup() {
        // The base class's handleServiceEvent forwards only service events of type 1001 to this
        // page.
        super(1001);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_signup:
                // Only the email is trimmed before use. The nickname is trimmed just for the empty
                // check and is sent as typed, and the password is not trimmed at all, so a
                // password of spaces passes.
                String email = emailEdit.getText().toString().trim();

                String nickname = nicknameEdit.getText().toString();
                String password = passwordEdit.getText().toString();
                if (email.isEmpty()) {
                    emailLayout.setErrorEnabled(true);
                    emailLayout.setError(String.format("%s %s", getString(R.string.common_please_input), getString(R.string.user_email)));
                    // Each break leaves the switch, so one click shows at most one error, and the
                    // checks run in the order email, nickname, password.
                    break;
                }
                if (nickname.trim().isEmpty()) {
                    nicknameLayout.setErrorEnabled(true);
                    nicknameLayout.setError(getString(R.string.please_input_name));
                    break;
                }
                if (password.isEmpty()) {
                    passwordLayout.setErrorEnabled(true);
                    passwordLayout.setError(getString(R.string.please_input_user_password));
                    break;
                }
                // The return code is the request's status, not the sign-up outcome: 18 opens the
                // wait spinner, and -1 or 100 show an alert.
                int result = SmartHomeServiceHelper.regist(nickname, email, password);
                DebugLog.logError("regist#result:" + result);
                showStatusDialog(result);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_users_signup, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast requires the host activity to be an AppCompatActivity.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.user_regist);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setShowHideAnimationEnabled(true);
        }
        emailLayout = (TextInputLayout) view.findViewById(R.id.ti_email);
        nicknameLayout = (TextInputLayout) view.findViewById(R.id.ti_nickname);
        passwordLayout = (TextInputLayout) view.findViewById(R.id.ti_passwd);
        emailEdit = (EditText) view.findViewById(R.id.et_email);
        nicknameEdit = (EditText) view.findViewById(R.id.et_nickname);
        passwordEdit = (EditText) view.findViewById(R.id.et_passwd);
        view.findViewById(R.id.btn_signup).setOnClickListener(this);
    }

    @Override
    void onSuccess() {
        Toast.makeText(context, context.getString(R.string.success), Toast.LENGTH_SHORT).show();
        // The toast uses the context captured in onAttach; the host then receives action 3 through
        // fragmentListener.
        fragmentListener.onFragmentAction(3);
    }
}
