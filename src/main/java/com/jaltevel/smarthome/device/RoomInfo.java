/*
 * Plain data holder for a room's name, id, icon URL, update time and sort order.
 */
package com.jaltevel.smarthome.device;

public class RoomInfo
{
	public String roomName;
	public long roomId;
	public String iconUrl;
	public long updateTime;
	public int sortOrder;
}
