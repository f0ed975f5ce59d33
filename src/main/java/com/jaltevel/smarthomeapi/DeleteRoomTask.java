/*
 * Deletes a room by id. doInBackground sends a room-delete command whose JSON body is built by
 * string concatenation around the id, then posts the raw reply or the exception's error code. The
 * callbacks relay the outcome tagged with ROOM_DELETE.
 */
package com.jaltevel.smarthomeapi;

import com.jaltevel.smarthomeapi.enums.EnumCommandClass;
import com.jaltevel.smarthomeapi.enums.EnumErrorCode;
import com.jaltevel.smarthomeapi.jni.BackgroundTask;
import com.jaltevel.smarthomeapi.jni.HKSGClient;

final class DeleteRoomTask extends BackgroundTask<String> {

    final RoomApi.RoomCallback callback;
    final String roomId;

    DeleteRoomTask(String name, RoomApi.RoomCallback callback, String roomId) {
        super(name);

        this.callback = callback;
        this.roomId = roomId;
    }

    @Override
    public void doInBackground() {
        try {

            HKSGClient gateway = SmarthomeClient.getInstance().getClient();
            // Only HKSmarthomeException is caught here, because the body is a plain string and no
            // JSONException can arise as it can in the add and update tasks.
            String result = gateway.sendCommand("",
                    EnumCommandClass.COMMAND_CLASS_ROOM.getValue(),
                    EnumCommandClass.RoomCommandClass.ROOM_DELETE.getValue(),
                    "{\"id\":\"" + roomId + "\"}",
                    5);

            postResult(result);
        } catch (HKSmarthomeException e) {
            e.printStackTrace();
            postError(e.getErrCode());
        }
    }

    @Override
    public void onError(EnumErrorCode statusCode) {

        callback.onError(statusCode);
    }

    @Override
    public void onSuccess(String result) {
        callback.onSuccess(EnumCommandClass.RoomCommandClass.ROOM_DELETE, result);
    }
}
