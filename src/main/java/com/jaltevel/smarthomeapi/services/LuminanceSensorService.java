/*
 * Holds a luminance reading as an int with int bounds and a unit, and prints them with the common
 * Service fields.
 */
package com.jaltevel.smarthomeapi.services;

import com.jaltevel.smarthomeapi.enums.EnumCommandClass;
import com.jaltevel.smarthomeapi.enums.EnumSceneRole;

public class LuminanceSensorService extends Service implements Cloneable{
	/**
	 * service of luminance sensor
	 */
	private static final long serialVersionUID = 8876650156954941427L;
	/**
	 * Static and reassignable, so the role is shared by every luminance service.
	 */
	public static EnumSceneRole sceneRole = EnumSceneRole.EVENT;
	
	/**
	 * Uses int, unlike the byte-based sensors, so readings above 127 keep their value.
	 */
	public int value;
	public int min;
	public int max;
	public String unit;
	public EnumCommandClass.LuminanceSensorCommandClass cmd;
	
	@Override
	public String toString() {
		return "LuminanceSensorService [serviceId="+serviceId+", serviceKey="+getServiceKey()+", serviceName="+serviceName+", channel="+channel+", descripition="+descripition+", value="+value+", min="+min+", max="+max+", unit="+unit+"]";
	}


}
