/*
 * Handles the reply to a room delete request for the roomId given at construction. On a JSON reply
 * with result 0 it removes the room row, notifies observers of the room table, clears the room's
 * devices through DeviceDao and then broadcasts 19 under 1011. Unparsable replies or a missing
 * result go out as 31, and errors go out as 20.
 */
package com.jaltevel.smarthome;

import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.database.DatabaseContract;
import com.jaltevel.smarthome.helper.DebugLog;
import com.jaltevel.smarthome.helper.DeviceDao;
import com.jaltevel.smarthomeapi.enums.EnumCommandClass;
import com.jaltevel.smarthomeapi.enums.EnumErrorCode;
import com.jaltevel.smarthomeapi.RoomApi.RoomCallback;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteRoomCallback implements RoomCallback {

	final String roomId;
	final SmartHomeService service;

	DeleteRoomCallback (SmartHomeService service, String roomId) {
		this.service = service;
		this.roomId = roomId;
	}

	@Override
	public void onSuccess(EnumCommandClass.RoomCommandClass rccClass, String message) {
		DebugLog.logError("deleteRoom onMessage = " + message);
		JSONObject json = null;
		try {
			json = new JSONObject(message);
		} catch (Exception e) {
		}
		if (json == null) {
			service.broadcastToClients(1011, 31, message);
		} else {
			try {
				int result = json.getInt("result");
				if (result == 0) {
					// The database cleanup finishes before the broadcast, so a client reacting to
					// 19 reads tables that no longer hold this room.
					service.resolver.delete(DatabaseContract.RoomTable.contentUri,
							"roomid =?",
							new String[] { roomId });
					service.resolver.notifyChange(DatabaseContract.RoomTable.contentUri, null,
							false);
					DeviceDao.clearRoomDevices(service.getApplicationContext(), roomId);
					service.broadcastToClients(1011, 19, null);
					DebugLog.logError("delete room success");
				}
			} catch (JSONException e) {
				service.broadcastToClients(1011, 31, message);
			}
		}
	}

	@Override
	public void onError(EnumErrorCode errorCode) {
		DebugLog.logError("deleteRoom onMessage = " + errorCode);
		// Only a timeout gets a message; every other error code is broadcast with an empty string.
		String error = "";
		if (errorCode == EnumErrorCode.ERR_COMMAND_TIMEOUT) {
			error = service.getString(R.string.error_timeout);
		}
		service.broadcastToClients(1011, 20, error);
	}
}
