/*
 * Holds a water-detected flag as one boolean, and prints it with the common Service fields.
 */
package com.jaltevel.smarthomeapi.services;

import com.jaltevel.smarthomeapi.enums.EnumCommandClass;
import com.jaltevel.smarthomeapi.enums.EnumSceneRole;

/**
 * Cloneable through Service even though it does not repeat the interface.
 */
public class WaterSensorService extends Service{
	/**
	 * service of water sensor
	 */
	private static final long serialVersionUID = -4203570922997282553L;
	/**
	 * Shared by all instances and reassignable.
	 */
	public static EnumSceneRole sceneRole = EnumSceneRole.EVENT;
	
	public boolean value;
	
	public EnumCommandClass.WaterSensorCommandClass cmd;
	
	@Override
	public String toString() {
		return "WaterSensorService [serviceId="+serviceId+", serviceKey="+getServiceKey()+", serviceName="+serviceName+", channel="+channel+", descripition="+descripition+", value="+value+"]";
	}

}
