package com.jaltevel.smarthome.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.activities.MyBaseFragment;

/**
 * Start screen when there is no account yet: it offers sign in (action 3), sign up (action 2) and
 * forgotten password (action 4). It sends no request; the host shows the chosen page.
 */
public class FragmentLoginOrSignup extends MyBaseFragment implements View.OnClickListener {

    public static FragmentLoginOrSignup newInstance() {
        return new FragmentLoginOrSignup();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                fragmentListener.onFragmentAction(3);
                break;
            case R.id.btn_signup:
                fragmentListener.onFragmentAction(2);
                break;
            case R.id.tv_forgetpwd:
                fragmentListener.onFragmentAction(4);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_users_loginorsignup, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.btn_login).setOnClickListener(this);
        view.findViewById(R.id.btn_signup).setOnClickListener(this);
        view.findViewById(R.id.tv_forgetpwd).setOnClickListener(this);
    }
}
