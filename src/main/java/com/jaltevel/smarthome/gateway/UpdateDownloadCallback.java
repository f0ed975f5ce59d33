package com.jaltevel.smarthome.gateway;

import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.i;
import com.jaltevel.irapi.http.callback.ApiCallback;
import com.jaltevel.smarthome.helper.SmartHomeServiceHelper;
import com.jaltevel.smarthomeapi.enums.EnumCommandClass;

class UpdateDownloadCallback extends ApiCallback {

	final ActivityGatewayDetails activity;

	UpdateDownloadCallback(ActivityGatewayDetails activity) {
		this.activity = activity;
	}

	@Override
	public void onError(int code, String errorMsg) {
		activity.loadingDialog.setState(0);
		Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(i json, String msg) {
		activity.loadingDialog.setState(0);
		if (!TextUtils.isEmpty(msg) && msg.length() > 32) {
			String extraData = msg.substring(0, 32);
			int seqNo = SmartHomeServiceHelper.updateGatewayApp(activity.gateway.sn, EnumCommandClass.GatewayManagement.UPDATE_APP.getValue(), 0, "http://203.0.113.10/down_files/gateway_ramips_24kec_cer.ipk", extraData);
			activity.currentCommand = 0x404;
			activity.registerSmartHomeEvent(seqNo);
		}
	}
}
