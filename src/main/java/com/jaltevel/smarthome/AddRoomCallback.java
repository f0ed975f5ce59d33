/*
 * Handles the server reply to an add-room request. On a zero "result" it stores a local room row
 * and notifies observers of the room table. The row is built from the reply's room id plus the
 * name and picture URI captured at construction. It then broadcasts 19 under request 1009. A
 * nonzero result or an API error broadcasts 20, and an unparsable reply or a missing field
 * broadcasts 31 with the raw message.
 */
package com.jaltevel.smarthome;

import android.content.ContentValues;

import com.jaltevel.smarthome.database.DatabaseContract.RoomTable;
import com.jaltevel.smarthome.helper.DebugLog;
import com.jaltevel.smarthomeapi.RoomApi;
import com.jaltevel.smarthomeapi.enums.EnumCommandClass;
import com.jaltevel.smarthomeapi.enums.EnumErrorCode;

import org.json.JSONException;
import org.json.JSONObject;

class AddRoomCallback implements RoomApi.RoomCallback {

    /**
     * These are captured when the request is made, so the local row can be written once the server
     * assigns an id.
     */
    final SmartHomeService service;
    final String roomName;
    final String picUri;

    AddRoomCallback(SmartHomeService service, String roomName, String picUri) {
        this.service = service;
        this.roomName = roomName;
        this.picUri = picUri;
    }

    @Override
    public void onSuccess(EnumCommandClass.RoomCommandClass command, String message) {
        JSONObject obj = null;
        DebugLog.logError("addNewRoom onMessage = " + message);
        // Any parse failure leaves obj null, which routes to the 31 broadcast below instead of
        // throwing.
        try {
            obj = new JSONObject(message);
        } catch (Exception err) {
        }
        if (obj == null) {
            service.broadcastToClients(1009, 31, message);
        } else {
            try {
                if (obj.getInt("result") == 0) {
                    //parse the room id to guide add room to local
                    JSONObject roomObj = obj.getJSONObject("room");
                    String roomId = "";
                    if (roomObj != null) {
                        // A reply with no "room" object or no "id" throws JSONException, which is
                        // caught below, so no row is inserted.
                        roomId = roomObj.getString("id");
                    }
                    ContentValues cv = new ContentValues();
                    cv.put("roomid", roomId);
                    cv.put("name", roomName);
                    cv.put("picuri", picUri);
                    service.resolver.insert(RoomTable.contentUri, cv);
                    // Notifying after the insert lets cursors on the room table reload with the
                    // new row.
                    service.resolver.notifyChange(RoomTable.contentUri, null, false);
                    service.broadcastToClients(1009, 19, null);
                    DebugLog.logError("add room success");
                } else {
                    service.broadcastToClients(1009, 20, message);
                }
            } catch (JSONException e) {
                service.broadcastToClients(1009, 31, message);
            }
        }
    }

    @Override
    public void onError(EnumErrorCode e) {
        DebugLog.logError("addNewRoom onError = " + e);
        String errMsg = "add room faild = " + e;
        service.broadcastToClients(1009, 20, errMsg);
    }
}
