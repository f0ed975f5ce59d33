/*
 * Holds the binding and the target activity. A click calls modifyUserName on the target, whichever
 * view was clicked.
 */
package com.jaltevel.smarthome.user;

import android.view.View;

/**
 * Routes a click on btn_ok to ActivityUserSetNickName.modifyUserName, as bound by
 * ActivityUserSetNickName_ViewBinding.
 */
class NickNameOkClickListener implements View.OnClickListener {
    final ActivityUserSetNickName_ViewBinding binding;
    final ActivityUserSetNickName target;

    NickNameOkClickListener(ActivityUserSetNickName_ViewBinding binding, ActivityUserSetNickName target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        target.modifyUserName();
    }
}
