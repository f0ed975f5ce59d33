/*
 * Handles the OK tap of a ConfirmDialog: it dismisses the dialog first, then calls onConfirm on
 * the dialog's listener if one is set.
 */
package com.jaltevel.smarthome.dialog;

import android.view.View;

class ConfirmOkClickListener implements View.OnClickListener {

    final ConfirmDialog dialog;

    ConfirmOkClickListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (dialog.listener != null)
            dialog.listener.onConfirm();
    }
}
