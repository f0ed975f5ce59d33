/*
 * Syncs the local room table with the server's room list. Each entry of "rooms" becomes a row
 * keyed by roomid: it is inserted when no row has that id and updated otherwise. The row is tagged
 * with the current user's email when a user is set. Nothing is broadcast, and an unparsable reply
 * or a nonzero result writes nothing.
 */
package com.jaltevel.smarthome;

import android.content.ContentValues;
import android.database.Cursor;

import com.jaltevel.smarthome.database.DatabaseContract.RoomTable;
import com.jaltevel.smarthome.helper.DebugLog;
import com.jaltevel.smarthome.room.RoomInfo;
import com.jaltevel.smarthomeapi.RoomApi;
import com.jaltevel.smarthomeapi.enums.EnumCommandClass;
import com.jaltevel.smarthomeapi.enums.EnumErrorCode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GetRoomListCallback implements RoomApi.RoomCallback {

    final SmartHomeService service;

    GetRoomListCallback(SmartHomeService service) {
        this.service = service;
    }

    @Override
    public void onSuccess(EnumCommandClass.RoomCommandClass command, String message) {
        DebugLog.logError("getRoomList msg:" + message);
        JSONObject obj = null;
        try {
            obj = new JSONObject(message);
        } catch (Exception err) {
        }
        try {
            // The null check comes first, so an unparsable reply skips getInt instead of throwing.
            if (obj != null && obj.getInt("result") == 0) {
                //parse room list from json string
                JSONArray gwArray = obj.getJSONArray("rooms");

                for (int i = 0; i < gwArray.length(); i++) {
                    JSONObject gwObj = (JSONObject) gwArray.get(i);
                    if (gwObj != null) {
                        //get room info and insert to database
                        RoomInfo room = new RoomInfo();
                        room.roomId = gwObj.getString("id");
                        room.roomName = gwObj.getString("name");
                        ContentValues cv = new ContentValues();
                        cv.put("roomid", room.roomId);
                        cv.put("name", room.roomName);
                        if (service.user != null) {
                            // With no user, the username column is left out, so an update keeps
                            // the stored value and an insert leaves it unset.
                            cv.put("username", service.user.mEmail);
                        }
                        //check whether the room.roomID in db or not
                        Cursor cursor = service.resolver.query(RoomTable.contentUri, null, "roomid =? ", new String[]{room.roomId}, null);
                        // A null cursor skips the room entirely, writing neither an insert nor an
                        // update.
                        if (cursor != null) {
                            if (cursor.getCount() == 0) {
                                //insert new room in db
                                service.resolver.insert(RoomTable.contentUri, cv);
                            } else {
                                //update existing room in db
                                service.resolver.update(RoomTable.contentUri, cv, "roomid =? ", new String[]{room.roomId});
                            }
                            cursor.close();
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // A bad entry stops the loop, but rooms written before it stay in the table.
            DebugLog.logError("getRoomList json error =" + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void onError(EnumErrorCode e) {
        DebugLog.logError("getRoomList onError = " + e);
        if (service.state == 102) {
            // While the state is 102, message 3 is rescheduled after 4000 ms, and clearing first
            // keeps only one pending.
            service.handler.removeMessages(3);
            service.handler.sendEmptyMessageDelayed(3, 4000);
        }
    }
}
