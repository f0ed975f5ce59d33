/*
 * Shows or masks the password field on the second wireless setup screen. When checked, the text is
 * plain; when unchecked, it is masked. In both cases the cursor is put back at the end.
 */
package com.jaltevel.smarthome.gateway;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {

    final FragmentAddGatewayWireless_2 fragment;

    PasswordVisibilityListener(FragmentAddGatewayWireless_2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            fragment.passwordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            // Changing the transformation method can move the cursor, so it is placed after the
            // last character again.
            fragment.passwordField.setSelection(fragment.passwordField.getText().length());
        } else {
            fragment.passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
            // Same cursor placement as in the visible branch, e.g. text of length 8 puts the
            // cursor at 8.
            fragment.passwordField.setSelection(fragment.passwordField.getText().length());
        }
    }
}
