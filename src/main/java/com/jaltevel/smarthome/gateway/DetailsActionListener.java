/*
 * Confirm-dialog callback for the gateway details screen: confirming calls the activity's
 * checkFirmwareMd5, and cancelling does nothing.
 */
package com.jaltevel.smarthome.gateway;

import com.jaltevel.smarthome.dialog.ConfirmDialog;

class DetailsActionListener implements ConfirmDialog.ConfirmListener {

	final ActivityGatewayDetails activity;

	DetailsActionListener(ActivityGatewayDetails activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		activity.checkFirmwareMd5();

	}

	@Override
	public void onCancel() {
	}
}
