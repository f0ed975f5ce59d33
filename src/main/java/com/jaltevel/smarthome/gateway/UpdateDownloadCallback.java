/*
 * HTTP callback on the gateway details screen that starts a gateway app update. It hides the
 * loading overlay in both outcomes, and on failure it toasts the error text. On success it sends
 * the update command and hands the returned sequence number to the activity.
 */
package com.jaltevel.smarthome.gateway;

import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jaltevel.irapi.http.callback.ApiCallback;
import com.jaltevel.smarthome.helper.SmartHomeServiceHelper;
import com.jaltevel.smarthomeapi.enums.EnumCommandClass;
import com.jaltevel.smarthomeapi.ServerSettings;

class UpdateDownloadCallback extends ApiCallback {

	final ActivityGatewayDetails activity;

	UpdateDownloadCallback(ActivityGatewayDetails activity) {
		this.activity = activity;
	}

	@Override
	public void onError(int code, String errorMsg) {
		activity.loadingOverlay.sendMessageWhat(0);
		Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(Gson json, String msg) {
		activity.loadingOverlay.sendMessageWhat(0);
		// An empty reply, or one shorter than 32 characters, is dropped with no message; only the
		// first 32 characters become the extra data.
		if (!TextUtils.isEmpty(msg) && msg.length() >= 32) {
			String extraData = msg.substring(0, 32);
			// The package path is appended to the file server base taken from ServerSettings.
			int seqNo = SmartHomeServiceHelper.updateGatewayApp(activity.gateway.sn, EnumCommandClass.GatewayManagement.UPDATE_APP.getValue(), 0, ServerSettings.getFileServer() + "down_files/gateway_ramips_24kec_cer.ipk", extraData);
			activity.requestType = 1028;
			activity.handleStatus(seqNo);

		}
	}
}
