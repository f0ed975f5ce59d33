/*
 * Static entry points for room operations. Each method builds the matching task with the caller's
 * callback and starts it with execute, and results come back through RoomCallback.
 */
package com.jaltevel.smarthomeapi;

import com.jaltevel.smarthomeapi.enums.EnumCommandClass;
import com.jaltevel.smarthomeapi.enums.EnumErrorCode;

public class RoomApi {

    public static void readRooms(RoomCallback callback) {
        ReadRoomsTask task = new ReadRoomsTask("read room", callback);
        task.execute();
    }

    public static void addRoom(String name, RoomCallback callback) {
        AddRoomTask task = new AddRoomTask("add rom", callback, name);
        task.execute();
    }

    public static void updateRoom(String id, String name, RoomCallback callback) {
        UpdateRoomTask task = new UpdateRoomTask("update Room", callback, id, name);
        task.execute();
    }

    public static void deleteRoom(String id, RoomCallback callback) {
        DeleteRoomTask task = new DeleteRoomTask("del room", callback, id);
        task.execute();
    }

    /**
     * One callback type serves all four operations; the command argument of onSuccess tells which
     * request a result belongs to.
     */
    public interface RoomCallback {

        void onSuccess(EnumCommandClass.RoomCommandClass command, String result);

        void onError(EnumErrorCode code);
    }
}
