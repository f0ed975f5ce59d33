/*
 * Renames a room. doInBackground puts the room id and new name into a JSON body, sends a
 * room-update command and posts the raw reply. An HKSmarthomeException yields its own code, and a
 * JSON building failure yields ERR_DATA_JSON_ERR. onSuccess and onError relay the outcome to
 * RoomCallback tagged with ROOM_UPDATE.
 */
package com.jaltevel.smarthomeapi;

import com.jaltevel.smarthomeapi.enums.EnumCommandClass;
import com.jaltevel.smarthomeapi.enums.EnumErrorCode;
import com.jaltevel.smarthomeapi.jni.BackgroundTask;
import com.jaltevel.smarthomeapi.jni.HKSGClient;

import org.json.JSONException;
import org.json.JSONObject;

final  class UpdateRoomTask extends BackgroundTask<String> {

    final RoomApi.RoomCallback callback;
    /**
     * Both values are fixed at construction, so one task instance covers exactly one update.
     */
    final String roomId, roomName;

    UpdateRoomTask(String taskName, RoomApi.RoomCallback callback, String roomId, String roomName) {
        super(taskName);
        this.callback = callback;
        this.roomId = roomId;
        this.roomName = roomName;
    }

    @Override
    public void doInBackground() {
        try {
            // The client is fetched from the SmarthomeClient instance, so init must have run
            // first.
            HKSGClient gateway = SmarthomeClient.getInstance().getClient();
            JSONObject param = new JSONObject();
            param.put("id", this.roomId);
            param.put("name", this.roomName);

            String result = gateway.sendCommand("",
                    EnumCommandClass.COMMAND_CLASS_ROOM.getValue(),
                    EnumCommandClass.RoomCommandClass.ROOM_UPDATE.getValue(),
                    param.toString(),
                    5);

            postResult(result);
        } catch (HKSmarthomeException e) {
            e.printStackTrace();
            postError(e.getErrCode());
        } catch (JSONException e) {
            e.printStackTrace();
            postError(EnumErrorCode.ERR_DATA_JSON_ERR);
        }
    }

    @Override
    public void onError(EnumErrorCode statusCode) {
        callback.onError(statusCode);
    }

    @Override
    public void onSuccess(String result) {
        callback.onSuccess(EnumCommandClass.RoomCommandClass.ROOM_UPDATE, result);
    }
}
