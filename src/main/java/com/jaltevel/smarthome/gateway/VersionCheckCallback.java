package com.jaltevel.smarthome.gateway;

import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.i;
import com.google.gson.v;
import com.google.gson.w;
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
		activity.loadingDialog.setState(0);
		Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(i json, String msg) {
		activity.loadingDialog.setState(0);
		if (!TextUtils.isEmpty(msg)) {
			DebugLog.logInfo("json:" + msg);
			try {
				// first object of the returned JSON array
				v result = new w().a(msg).l().a(0).k();
				String version = result.a("version").b();
				int update = result.a("update").e();
				if (activity.localVersion.compareTo(version) >= 0) {
					Toast.makeText(activity, activity.getString(R.string.gateway_app_latest_tip), Toast.LENGTH_SHORT).show();
				} else {
					activity.showApkUpdateDialog(update == 1);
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
