/*
 * Handles the cancel tap of a ConfirmDialog: it dismisses the dialog first, then calls onCancel on
 * the dialog's listener if one is set.
 */
package com.jaltevel.smarthome.dialog;

import android.view.View;

class ConfirmCancelClickListener implements View.OnClickListener {

    final ConfirmDialog dialog;

    ConfirmCancelClickListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (dialog.listener != null)
            dialog.listener.onCancel();
    }
}
