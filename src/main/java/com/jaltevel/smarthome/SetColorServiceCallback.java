/*
 * Keeps the stored color of one device in step with a color command. The gateway, device and color
 * values are captured when the callback is built. On success the device rows for that gateway and
 * devid are read, and each row's service JSON array gets the new white, red, blue and green in its
 * color switch entry. The array is then written back and observers are notified. On error clients
 * get 32 with the gateway, device and intensity.
 */
package com.jaltevel.smarthome;

import android.content.ContentValues;
import android.database.Cursor;

import com.jaltevel.smarthome.database.DatabaseContract;
import com.jaltevel.smarthome.helper.DebugLog;
import com.jaltevel.smarthomeapi.callback.ErrorListener;
import com.jaltevel.smarthomeapi.enums.EnumCommandClass;
import com.jaltevel.smarthomeapi.enums.EnumErrorCode;

import org.json.JSONArray;
import org.json.JSONObject;

class SetColorServiceCallback implements ErrorListener {

	final SmartHomeService service;
	final String gatewayId;
	final int devId;
	final int white;
	final int red;
	final int blue;
	final int green;
	final int intensity;

	SetColorServiceCallback(SmartHomeService service, String gatewayId, int devId, int white,
			int red, int blue, int green, int intensity) {
		this.service = service;
		this.gatewayId = gatewayId;
		this.devId = devId;
		this.white = white;
		this.red = red;
		this.blue = blue;
		this.green = green;
		this.intensity = intensity;
	}

	@Override
	public void onError(EnumErrorCode errorCode) {
		DebugLog.logError("setColorService onError = " + errorCode);
		// The parts are joined with slashes, so gateway "gw1", device 5 and intensity 80 give
		// "gw1/5/80".
		service.broadcastToClients(32, -100,
				gatewayId + "/" + devId + "/" + intensity);
	}

	@Override
	public void onMessage(String message) {
		DebugLog.logError("setColorService OK");
		Cursor devCursor = service.resolver.query(DatabaseContract.DeviceTable.contentUri, null,
				"gatewayid =? AND devid =?",
				new String[] {
						gatewayId,
						devId + "" }, null);
		if (devCursor != null) {
			while (devCursor.moveToNext()) {
				// Each row is handled on its own; an exception while parsing or updating is logged
				// and the loop goes on to the next row.
				String jsonSrv = devCursor.getString(devCursor.getColumnIndex("service"));
				try {
					JSONArray array = new JSONArray(jsonSrv);
					// update the stored color of the first color switch service
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = array.getJSONObject(i);
						if (obj.getInt("servicekey") == EnumCommandClass.COMMAND_CLASS_SWITCH_COLOR
								.getValue()) {
							JSONObject paramObj = obj.getJSONObject("param");
							// Only the four channels are stored; intensity appears only in the
							// error broadcast.
							paramObj.put("white", white);
							paramObj.put("red", red);
							paramObj.put("blue", blue);
							paramObj.put("green", green);
							break;
						}
					}

					// The array is written back even when no entry has the color switch key.
					ContentValues values = new ContentValues();
					values.put("service", array.toString());
					service.resolver.update(DatabaseContract.DeviceTable.contentUri,
							values,
							"gatewayid =? AND devid =?",
							new String[] {
									gatewayId,
									devId + "" });
					service.resolver.notifyChange(DatabaseContract.DeviceTable.contentUri, null,
							false);

				} catch (Exception e) {
					DebugLog.logError("setColorService error = " + e.getMessage());
				}
			}
			devCursor.close();
		}
	}
}
