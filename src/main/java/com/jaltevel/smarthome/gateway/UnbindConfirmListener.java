/*
 * OK button of the unbind dialog. It closes any open row menu, sends the unbind request for the
 * gateway serial, and shows a status dialog keyed by the returned sequence number.
 */
package com.jaltevel.smarthome.gateway;

import android.content.DialogInterface;

import com.jaltevel.smarthome.helper.SmartHomeServiceHelper;

class UnbindConfirmListener implements DialogInterface.OnClickListener {

	final UnbindClickListener parent;

    UnbindConfirmListener(UnbindClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
		parent.owner.closeMenuIfOpen();
		int seqNo = SmartHomeServiceHelper.unBindGateway(parent.gateway.sn);
		parent.owner.activity.showStatusDialog(seqNo);
	}
}
