/*
 * Cancel button of the long-press unbind dialog; it only closes any open row menu, reached through
 * the parent's adapter.
 */
package com.jaltevel.smarthome.gateway;

import android.content.DialogInterface;

class LongPressUnbindCancelListener implements DialogInterface.OnClickListener {
    final GatewayItemLongClickListener parent;

    LongPressUnbindCancelListener(GatewayItemLongClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.owner.closeMenuIfOpen();
    }
}
