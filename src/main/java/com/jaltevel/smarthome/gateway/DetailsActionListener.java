package com.jaltevel.smarthome.gateway;

import com.jaltevel.smarthome.dialog.ConfirmDialog;

class DetailsActionListener implements ConfirmDialog.ConfirmListener {

	final ActivityGatewayDetails activity;

	DetailsActionListener(ActivityGatewayDetails activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		activity.handleConfirm();
	}

	@Override
	public void onCancel() {
	}
}
