/*
 * Attached to the new password field of ActivityUserSetPassword, it changes only that activity's
 * mTipNewPassword layout, and only from onTextChanged.
 */
package com.jaltevel.smarthome.user;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Clears the new password error as soon as its text changes.
 */
class NewPasswordTextWatcher implements TextWatcher {
    final ActivityUserSetPassword activity;

    NewPasswordTextWatcher(ActivityUserSetPassword activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Disabling the error hides its message, so a later error must enable it again.
        activity.mTipNewPassword.setErrorEnabled(false);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
