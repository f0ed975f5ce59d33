/*
 * Holds one power-meter reading as a float value with float bounds and a unit, and prints them
 * with the common Service fields.
 */
package com.jaltevel.smarthomeapi.services;

import com.jaltevel.smarthomeapi.enums.EnumCommandClass;
import com.jaltevel.smarthomeapi.enums.EnumSceneRole;

public class PowerMeterService extends Service implements Cloneable{
	/**
	 * service of power meter
	 */
	private static final long serialVersionUID = -3467038052090369862L;
	/**
	 * One shared, reassignable role for all power meters.
	 */
	public static EnumSceneRole sceneRole = EnumSceneRole.EVENT;
	
	/**
	 * Float precision is about seven significant digits.
	 */
	public float value;
	public float min;
	public float max;
	public String unit;
	
	public EnumCommandClass.PowerMeterCommandClass cmd;
	
	@Override
	public String toString() {
		return "PowerMeterService [serviceId="+serviceId+", serviceKey="+getServiceKey()+", serviceName="+serviceName+", channel="+channel+", descripition="+descripition+", value="+value+", min="+min+", max="+max+", unit="+unit+"]";
	}

}
