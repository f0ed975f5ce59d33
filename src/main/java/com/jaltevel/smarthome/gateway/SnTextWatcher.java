/*
 * Keeps the fragment it was built with and reacts only in onTextChanged; the before and after
 * callbacks are empty.
 */
package com.jaltevel.smarthome.gateway;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Clears the serial number error as soon as the serial text changes.
 */
class SnTextWatcher implements TextWatcher {

    final FragmentAddGatewayEnterSnPin fragment;

    SnTextWatcher(FragmentAddGatewayEnterSnPin fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Looks up snLayout on each change, so the fragment must have assigned it before the first
        // edit.
        fragment.snLayout.setErrorEnabled(false);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
