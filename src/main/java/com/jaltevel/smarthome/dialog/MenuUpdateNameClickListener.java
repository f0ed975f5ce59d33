/*
 * Handles the rename tap of a MenuDialog: it dismisses the dialog first, then calls onUpdateName
 * on the listener if one is set.
 */
package com.jaltevel.smarthome.dialog;

import android.view.View;

class MenuUpdateNameClickListener implements View.OnClickListener {

    final MenuDialog dialog;

    MenuUpdateNameClickListener(MenuDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (dialog.listener != null)
            dialog.listener.onUpdateName();
    }
}
