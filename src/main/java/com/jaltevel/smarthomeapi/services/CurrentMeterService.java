/*
 * Holds one current-meter reading as a float value with float bounds and a unit, and prints them
 * with the common Service fields.
 */
package com.jaltevel.smarthomeapi.services;

import com.jaltevel.smarthomeapi.enums.EnumCommandClass;
import com.jaltevel.smarthomeapi.enums.EnumSceneRole;

public class CurrentMeterService extends Service implements Cloneable{
	/**
	 * service of current meter
	 */
	private static final long serialVersionUID = 5812579942583044965L;
	/**
	 * One shared, reassignable role for the whole class. It is not stored per instance.
	 */
	public static EnumSceneRole sceneRole = EnumSceneRole.EVENT;
	
	public float value;
	public float min;
	public float max;
	public String unit;
	
	public EnumCommandClass.CurrentMeterCommandClass cmd;
	
	@Override
	public String toString() {
		// serviceKey is private in Service, so it is read here through getServiceKey().
		return "CurrentMeterService [serviceId="+serviceId+", serviceKey="+getServiceKey()+", serviceName="+serviceName+", channel="+channel+", descripition="+descripition+", value="+value+", min="+min+", max="+max+", unit="+unit+"]";
	}

}
