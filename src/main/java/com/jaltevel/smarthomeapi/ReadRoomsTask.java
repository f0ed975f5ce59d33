/*
 * Reads the room list. doInBackground sends a room-read command with an empty JSON object as its
 * body, then posts the raw reply or the error code from HKSmarthomeException. The callbacks relay
 * the outcome tagged with ROOM_READ.
 */
package com.jaltevel.smarthomeapi;

import com.jaltevel.smarthomeapi.enums.EnumCommandClass;
import com.jaltevel.smarthomeapi.enums.EnumErrorCode;
import com.jaltevel.smarthomeapi.jni.BackgroundTask;
import com.jaltevel.smarthomeapi.jni.HKSGClient;

final class ReadRoomsTask extends BackgroundTask<String> {

    final RoomApi.RoomCallback callback;


    ReadRoomsTask(String taskName, RoomApi.RoomCallback callback) {
        super(taskName);
        this.callback = callback;
    }

    @Override
    public void doInBackground() {
        try {

            // The client comes from the SmarthomeClient instance, so SmarthomeClient.init must
            // have run first.
            HKSGClient gateway = SmarthomeClient.getInstance().getClient();
            String result = gateway.sendCommand("",
                    EnumCommandClass.COMMAND_CLASS_ROOM.getValue(),
                    EnumCommandClass.RoomCommandClass.ROOM_READ.getValue(), "{}",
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
        // The reply is passed on as an unparsed string; parsing it is left to the RoomCallback.
        callback.onSuccess(EnumCommandClass.RoomCommandClass.ROOM_READ, result);
    }
}
