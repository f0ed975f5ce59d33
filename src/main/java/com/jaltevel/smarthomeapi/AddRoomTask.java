/*
 * Adds a room on the gateway. The constructor stores the name and callback. doInBackground sends a
 * room-add command with a JSON body holding that name, then posts either the raw reply or an error
 * code. onSuccess and onError forward the outcome to the callback, tagged with ROOM_ADD.
 */
package com.jaltevel.smarthomeapi;

import com.jaltevel.smarthomeapi.enums.EnumCommandClass;
import com.jaltevel.smarthomeapi.enums.EnumErrorCode;
import com.jaltevel.smarthomeapi.jni.BackgroundTask;

import org.json.JSONException;
import org.json.JSONObject;

final class AddRoomTask extends BackgroundTask<String> {
    final RoomApi.RoomCallback callback;
    final String roomName;

    AddRoomTask(String taskName, RoomApi.RoomCallback callback, String roomName) {
        super(taskName);
        this.callback = callback;
        this.roomName = roomName;
    }

    @Override
    public void doInBackground() {
        try {
            // Building the body with JSONObject escapes the name. A failure while filling it goes
            // to the JSONException branch and is reported as ERR_DATA_JSON_ERR.
            JSONObject param = new JSONObject();
            param.put("name", roomName);
            String result = SmarthomeClient.getInstance().getClient().sendCommand(""
                    , EnumCommandClass.COMMAND_CLASS_ROOM.getValue()
                    , EnumCommandClass.RoomCommandClass.ROOM_ADD.getValue()
                    , param.toString()
                    , 5);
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
        // The tag lets one RoomCallback shared by several room operations tell that this reply
        // answers an add.
        callback.onSuccess(EnumCommandClass.RoomCommandClass.ROOM_ADD, result);
    }
}
