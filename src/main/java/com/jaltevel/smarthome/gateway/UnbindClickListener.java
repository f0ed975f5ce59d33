/*
 * Click handler for a gateway row's unbind button. It logs the row position, then shows a
 * cancelable dialog with the serial formatted into the unbind message. The dialog's Cancel and OK
 * buttons go to UnbindCancelListener and UnbindConfirmListener. Unlike the long-press path, it
 * does not check for an open menu first.
 */
package com.jaltevel.smarthome.gateway;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.helper.DebugLog;

class UnbindClickListener implements View.OnClickListener {

	final ActivityGatewayList.GatewayAdapter owner;
	final int position;
	final GatewayEntry gateway;

	UnbindClickListener(ActivityGatewayList.GatewayAdapter owner, int position, GatewayEntry gatewayInfo) {
		this.owner = owner;
		this.position = position;
		this.gateway = gatewayInfo;
	}

	@Override
	public void onClick(View v) {
		DebugLog.logInfo("onRemove-->position: " + position);
		AlertDialog dialog = new AlertDialog.Builder(owner.activity)
				.setMessage(String.format(owner.activity.getString(R.string.unbind_sn_gateway), gateway.sn))
				.setNegativeButton(R.string.cancel, new UnbindCancelListener(this))
				.setPositiveButton(R.string.ok, new UnbindConfirmListener(this))
				.create();
		dialog.setCancelable(true);
		dialog.show();
	}
}
