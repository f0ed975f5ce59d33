/*
 * Plain mutable holder for one device, with public fields and no checks, so each field keeps
 * Java's default (0, false or null) until a caller sets it.
 */
package com.jaltevel.smarthome.device;

public class DeviceRecord
{
	public int dbId;
	public int devId;
	public int nodeId;
	public String name;
	public long roomId;

	public String roomKey;
	public String gatewayId;
	public int visible;
	public int online;
	public int listening;
	public String description;
	public String service;
	public String productId;
	public int battery;
	public boolean favorite;
	public int icon;

	@Override
	public String toString()
	{
		// Prints all sixteen fields, but some labels differ from the field names: roomKey shows as
		// mRoomId and description as descrip.
		return "Device{" +
				"mDBId=" + dbId +
				", devid=" + devId +
				", nodeId=" + nodeId +
				", name='" + name + '\'' +
				", roomid=" + roomId +
				", mRoomId='" + roomKey + '\'' +
				", mGatewayId='" + gatewayId + '\'' +
				", visible=" + visible +
				", online=" + online +
				", listening=" + listening +
				", descrip='" + description + '\'' +
				", mService='" + service + '\'' +
				", productId='" + productId + '\'' +
				", mBattery=" + battery +
				", mFavorite=" + favorite +
				", mIcon=" + icon +
				'}';
	}
}
