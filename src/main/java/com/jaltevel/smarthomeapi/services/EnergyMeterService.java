/*
 * Holds one energy-meter reading as a float value with float bounds and a unit, and prints them
 * with the common Service fields.
 */
package com.jaltevel.smarthomeapi.services;

import com.jaltevel.smarthomeapi.enums.EnumCommandClass;
import com.jaltevel.smarthomeapi.enums.EnumSceneRole;

public class EnergyMeterService extends Service implements Cloneable{
	/**
	 * service of energy meter
	 */
	private static final long serialVersionUID = -5337739834271904978L;
	/**
	 * Static and reassignable, so one assignment changes the role for every energy meter.
	 */
	public static EnumSceneRole sceneRole = EnumSceneRole.EVENT;
	
	/**
	 * A float keeps about seven significant digits, so large accumulated totals lose their low
	 * digits.
	 */
	public float value;
	public float min;
	public float max;
	public String unit;
	
	public EnumCommandClass.EnergyMeterCommandClass cmd;
	
	@Override
	public String toString() {
		return "EnergyMeterService [serviceId="+serviceId+", serviceKey="+getServiceKey()+", serviceName="+serviceName+", channel="+channel+", descripition="+descripition+", value="+value+", min="+min+", max="+max+", unit="+unit+"]";
	}

}
