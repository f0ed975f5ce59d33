/*
 * Long-press handler for a gateway row. With a row menu open it only closes the menu. Otherwise it
 * shows a cancelable dialog naming the serial, whose Cancel and OK buttons go to the two
 * long-press unbind listeners.
 */
package com.jaltevel.smarthome.gateway;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.jaltevel.hankhome.R;

class GatewayItemLongClickListener implements View.OnLongClickListener {

	final ActivityGatewayList.GatewayAdapter owner;
	final GatewayEntry gateway;

	GatewayItemLongClickListener(ActivityGatewayList.GatewayAdapter owner, GatewayEntry gateway) {
		this.owner = owner;
		this.gateway = gateway;
	}

	@Override
	public boolean onLongClick(View v) {
		if (owner.hasOpenMenu()) {
			owner.closeOpenMenu();
		} else {
			AlertDialog dialog = new AlertDialog.Builder(owner.activity)
					.setMessage(String.format(owner.activity.getString(R.string.unbind_sn_gateway), gateway.sn))
					.setNegativeButton(R.string.cancel, new LongPressUnbindCancelListener(this))
					.setPositiveButton(R.string.ok, new LongPressUnbindConfirmListener(this))
					.create();
			dialog.setCancelable(true);
			dialog.show();
		}
		// Returns true in both branches, so the long press is consumed and no ordinary click
		// follows it.
		return true;
	}
}
