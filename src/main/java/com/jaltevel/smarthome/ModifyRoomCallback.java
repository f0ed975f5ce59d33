/*
 * Applies a room edit locally once the server accepts it. The new name, picture URI and room id
 * are captured at construction. A JSON reply with result 0 writes name and picuri into the room
 * row matching roomId, notifies room table observers and broadcasts 19 under 1010. Unparsable
 * replies or a missing result are broadcast as 31, and errors as 20 with the enum name.
 */
package com.jaltevel.smarthome;

import android.content.ContentValues;

import com.jaltevel.smarthome.database.DatabaseContract;
import com.jaltevel.smarthome.helper.DebugLog;
import com.jaltevel.smarthomeapi.enums.EnumCommandClass;
import com.jaltevel.smarthomeapi.enums.EnumErrorCode;
import com.jaltevel.smarthomeapi.RoomApi.RoomCallback;

import org.json.JSONException;
import org.json.JSONObject;

class ModifyRoomCallback implements RoomCallback {

	final String name;
	final String picUri;
	final String roomId;
	final SmartHomeService service;

	ModifyRoomCallback (SmartHomeService service, String name, String picUri, String roomId) {
		this.service = service;
		this.name = name;
		this.picUri = picUri;
		this.roomId = roomId;
	}

	@Override
	public void onSuccess(EnumCommandClass.RoomCommandClass rccClass, String message) {
		DebugLog.logError("modifyRoom onMessage = " + message);
		JSONObject json = null;
		try {
			json = new JSONObject(message);
		} catch (Exception e) {
		}
		if (json == null) {
			service.broadcastToClients(1010, 31, message);
		} else {
			try {
				int result = json.getInt("result");
				if (result == 0) {
					// Only name and picuri are put, so the update leaves the room's other columns
					// as they are; a null name or picUri is stored as null.
					ContentValues values = new ContentValues();
					values.put("name", name);
					values.put("picuri", picUri);

					service.resolver.update(
							DatabaseContract.RoomTable.contentUri, values,
							"roomid =?",
							new String[] { roomId });
					service.resolver.notifyChange(
							DatabaseContract.RoomTable.contentUri, null, false);
					service.broadcastToClients(1010, 19, null);
					DebugLog.logError("modify room success");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				service.broadcastToClients(1010, 31, message);
			}
		}
	}

	@Override
	public void onError(EnumErrorCode errorCode) {
		DebugLog.logError("modifyRoom onError = " + errorCode);
		String error = "modifyRoom onError = " + errorCode;
		service.broadcastToClients(1010, 20, error);
	}
}
