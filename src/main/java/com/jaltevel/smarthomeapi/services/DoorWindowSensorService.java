/*
 * Holds the open or closed state of a door or window sensor as one boolean, and prints it with the
 * common Service fields.
 */
package com.jaltevel.smarthomeapi.services;

import com.jaltevel.smarthomeapi.enums.EnumCommandClass;
import com.jaltevel.smarthomeapi.enums.EnumSceneRole;

public class DoorWindowSensorService extends Service implements Cloneable{
	/**
	 * service of door and window sensor
	 */
	private static final long serialVersionUID = -6156650388214445254L;
	/**
	 * Shared by all instances of this class. It is not part of any single device's state.
	 */
	public static EnumSceneRole sceneRole = EnumSceneRole.EVENT;
	
	/**
	 * Defaults to false until it is assigned.
	 */
	public boolean value;
	
	public EnumCommandClass.DoorWindowSensorCommandClass cmd;
	
	@Override
	public String toString() {
		return "DoorWindowSensorService [serviceId="+serviceId+", serviceKey="+getServiceKey()+", serviceName="+serviceName+", channel="+channel+", descripition="+descripition+", value="+value+"]";
	}

}
