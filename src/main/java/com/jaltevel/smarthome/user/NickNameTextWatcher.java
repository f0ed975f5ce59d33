/*
 * Watches the nickname field of ActivityUserSetNickName and, from onTextChanged alone, turns off
 * the error on that activity's mInputLayout.
 */
package com.jaltevel.smarthome.user;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Clears the nickname error as soon as the text changes.
 */
class NickNameTextWatcher implements TextWatcher {
    final ActivityUserSetNickName activity;

    NickNameTextWatcher(ActivityUserSetNickName activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every edit, even when no error is shown, and the message stays hidden until the
        // error is enabled again.
        activity.mInputLayout.setErrorEnabled(false);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
