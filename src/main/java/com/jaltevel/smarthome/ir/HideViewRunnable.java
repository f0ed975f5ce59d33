/*
 * Runnable that, when run, sets IrBrandActivity's prefixLetterView to GONE, which also removes it
 * from layout.
 */
package com.jaltevel.smarthome.ir;

import android.view.View;

class HideViewRunnable implements Runnable {

    final IrBrandActivity activity;

    HideViewRunnable(IrBrandActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.prefixLetterView.setVisibility(View.GONE);
    }
}
