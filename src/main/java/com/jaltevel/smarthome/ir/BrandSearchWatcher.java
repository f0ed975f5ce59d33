/*
 * Filters the brand list live while the search key is typed.
 */
package com.jaltevel.smarthome.ir;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Only onTextChanged acts; the before and after callbacks are left empty.
 */
class BrandSearchWatcher implements TextWatcher {
    final IrBrandActivity activity;

    BrandSearchWatcher(IrBrandActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Sends the whole current text rather than the changed span, so filterBrands always gets
        // the full query; clearing the field sends an empty string.
        activity.filterBrands(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
