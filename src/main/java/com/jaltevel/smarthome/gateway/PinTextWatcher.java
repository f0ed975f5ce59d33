/*
 * Holds the fragment it was built with and acts only in onTextChanged; the before and after
 * callbacks do nothing.
 */
package com.jaltevel.smarthome.gateway;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Clears the PIN error as soon as the PIN text changes.
 */
class PinTextWatcher implements TextWatcher {

    final FragmentAddGatewayEnterSnPin fragment;

    PinTextWatcher(FragmentAddGatewayEnterSnPin fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads pinLayout on every change, so the fragment must have set it before any text
        // arrives.
        fragment.pinLayout.setErrorEnabled(false);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
