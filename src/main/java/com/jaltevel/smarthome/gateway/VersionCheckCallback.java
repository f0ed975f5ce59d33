/*
 * Handles the reply to a gateway app version check. It hides the loading overlay, parses the first
 * object of a JSON array, and compares its version with the activity's appVersion. A version that
 * is equal or newer on the gateway gives a latest-version toast; an older one opens the upgrade
 * dialog, flagged when update is 1. An empty reply or any parse failure shows the
 * verification-failed toast.
 */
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

	/**
	 * Compares dotted versions part by part as numbers, so 1.10 is newer than 1.9; a missing part
	 * counts as 0.
	 */
	static int compareVersions(String version1, String version2) {
		String[] parts1 = version1.split("\\.");
		String[] parts2 = version2.split("\\.");
		for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
			// For example, "1.2" against "1.2.0" pads the missing part with 0 and returns 0, while
			// "1.2.1" against "1.3" returns -1 at index 1; a non-numeric part throws
			// NumberFormatException.
			int part1 = i < parts1.length ? Integer.parseInt(parts1[i].trim()) : 0;
			int part2 = i < parts2.length ? Integer.parseInt(parts2[i].trim()) : 0;
			if (part1 != part2) {
				return part1 < part2 ? -1 : 1;
			}
		}
		return 0;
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
				// compareVersions runs inside the try, so a malformed or missing version ends in
				// the failed toast instead of a crash.
				if (compareVersions(activity.appVersion, version) >= 0) {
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
