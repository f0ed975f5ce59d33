/*
 * Handles the only tap of a SingleConfirmDialog: it dismisses the dialog first, then calls
 * onConfirm on the listener if one is set.
 */
package com.jaltevel.smarthome.dialog;

import android.view.View;

class SingleConfirmClickListener implements View.OnClickListener {

    final SingleConfirmDialog dialog;

    SingleConfirmClickListener(SingleConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (dialog.listener != null)
            dialog.listener.onConfirm();
    }
}
