/*
 * Holds one voltage-meter reading as a float value with float bounds and a unit, and prints them
 * with the common Service fields.
 */
package com.jaltevel.smarthomeapi.services;

import com.jaltevel.smarthomeapi.enums.EnumCommandClass;
import com.jaltevel.smarthomeapi.enums.EnumSceneRole;

public class VoltageMeterService extends Service implements Cloneable{
	/**
	 * service of voltage meter
	 */
	private static final long serialVersionUID = 387767336459870488L;
	/**
	 * Static and not final, so one assignment changes the role for all voltage meters.
	 */
	public static EnumSceneRole sceneRole = EnumSceneRole.EVENT;
	
	/**
	 * Float precision is about seven significant digits.
	 */
	public float value;
	public float min;
	public float max;
	public String unit;
	
	public EnumCommandClass.VoltageMeterCommandClass cmd;
	
	@Override
	public String toString() {
		return "VoltageMeterService [serviceId="+serviceId+", serviceKey="+getServiceKey()+", serviceName="+serviceName+", channel="+channel+", descripition="+descripition+", value="+value+", min="+min+", max="+max+", unit="+unit+"]";
	}

}
