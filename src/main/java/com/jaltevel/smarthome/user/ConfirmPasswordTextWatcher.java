/*
 * Keeps the confirm-password error of ActivityUserSetPassword from lingering: every text change
 * turns off the error on mTipConfirmPassword, whatever the new text is. beforeTextChanged and
 * afterTextChanged do nothing.
 */
package com.jaltevel.smarthome.user;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Clears the confirmation error as soon as its text changes.
 */
class ConfirmPasswordTextWatcher implements TextWatcher {
    final ActivityUserSetPassword activity;

    ConfirmPasswordTextWatcher(ActivityUserSetPassword activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.mTipConfirmPassword.setErrorEnabled(false);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
