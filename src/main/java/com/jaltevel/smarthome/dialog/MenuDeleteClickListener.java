/*
 * Handles the delete tap of a MenuDialog: it dismisses the dialog first, then calls onDelete on
 * the listener if one is set.
 */
package com.jaltevel.smarthome.dialog;

import android.view.View;

class MenuDeleteClickListener implements View.OnClickListener {

    final MenuDialog dialog;

    MenuDeleteClickListener(MenuDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (dialog.listener != null)
            dialog.listener.onDelete();
    }
}
