/*
 * Cancel button of the dialog opened by a row's unbind button; it only closes any open row menu
 * through the parent's adapter.
 */
package com.jaltevel.smarthome.gateway;

import android.content.DialogInterface;

class UnbindCancelListener implements DialogInterface.OnClickListener {
    final UnbindClickListener parent;

    UnbindCancelListener(UnbindClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.owner.closeMenuIfOpen();
    }
}
