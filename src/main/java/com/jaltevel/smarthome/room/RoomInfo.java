/*
 * Plain mutable holder for a room's id, name and uri strings.
 */
package com.jaltevel.smarthome.room;

/**
 * 房间信息实例对象
 *
 */
public class RoomInfo {

    public String roomId;
    public String roomName;
    public String roomUri;

}
