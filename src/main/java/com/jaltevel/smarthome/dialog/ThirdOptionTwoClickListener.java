/*
 * Handles the second-choice tap of a ThirdConfirmDialog: it dismisses the dialog first, then calls
 * onOptionTwo on the listener if one is set.
 */
package com.jaltevel.smarthome.dialog;

import android.view.View;

class ThirdOptionTwoClickListener implements View.OnClickListener {

    final ThirdConfirmDialog dialog;

    ThirdOptionTwoClickListener(ThirdConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (dialog.listener != null)
            dialog.listener.onOptionTwo();
    }
}
