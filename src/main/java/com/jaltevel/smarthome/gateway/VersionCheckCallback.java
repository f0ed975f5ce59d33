package com.jaltevel.smarthome.gateway;

import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jaltevel.hankhome.R;
import com.jaltevel.irapi.http.callback.ApiCallback;
import com.jaltevel.smarthome.helper.DebugLog;

class VersionCheckCallback extends ApiCallback {

	final ActivityGatewayDetails activity;

	VersionCheckCallback(ActivityGatewayDetails activity) {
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
		if (!TextUtils.isEmpty(msg)) {
			DebugLog.logInfo("json:" + msg);
			try {
				// first object of the returned JSON array
				JsonObject result = new JsonParser().parse(msg).getAsJsonArray().get(0).getAsJsonObject();
				String version = result.get("version").getAsString();
				int update = result.get("update").getAsInt();
				if (activity.appVersion.compareTo(version) >= 0) {
					Toast.makeText(activity, activity.getString(R.string.gateway_app_latest_tip), Toast.LENGTH_SHORT).show();
				} else {
					activity.showUpgradeDialog(update == 1);

				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(activity, activity.getString(R.string.verifying_failed_tip), Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(activity, activity.getString(R.string.verifying_failed_tip), Toast.LENGTH_SHORT).show();
		}
	}
}
