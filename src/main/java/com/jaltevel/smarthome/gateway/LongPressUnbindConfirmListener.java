/*
 * OK button of the long-press unbind dialog. It closes any open row menu, sends an unbind request
 * for the parent's gateway serial, and passes the returned sequence number to the activity's
 * status dialog.
 */
package com.jaltevel.smarthome.gateway;

import android.content.DialogInterface;

import com.jaltevel.smarthome.helper.SmartHomeServiceHelper;

class LongPressUnbindConfirmListener implements DialogInterface.OnClickListener {

	final GatewayItemLongClickListener parent;

    LongPressUnbindConfirmListener(GatewayItemLongClickListener parent) {
        this.parent = parent;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.owner.closeMenuIfOpen();
		int seqNo = SmartHomeServiceHelper.unBindGateway(parent.gateway.sn);
		parent.owner.activity.showStatusDialog(seqNo);
	}
}
