/*
 * Closes the MenuDialog on the cancel tap. MenuListener has no cancel callback, so nothing is
 * reported.
 */
package com.jaltevel.smarthome.dialog;

import android.view.View;

class MenuCancelClickListener implements View.OnClickListener {

    final MenuDialog dialog;

    MenuCancelClickListener(MenuDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
