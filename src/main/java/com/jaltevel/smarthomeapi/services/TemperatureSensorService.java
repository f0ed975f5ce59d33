/*
 * Holds a temperature reading as a float value with float bounds and a unit, and prints them with
 * the common Service fields.
 */
package com.jaltevel.smarthomeapi.services;

import com.jaltevel.smarthomeapi.enums.EnumCommandClass;
import com.jaltevel.smarthomeapi.enums.EnumSceneRole;

public class TemperatureSensorService extends Service implements Cloneable{
	/**
	 * service of temperature sensor
	 */
	private static final long serialVersionUID = -1497219888089104240L;
	/**
	 * Class-wide and reassignable. Changing it affects every temperature service.
	 */
	public static EnumSceneRole sceneRole = EnumSceneRole.EVENT;
	
	/**
	 * Float, so fractional degrees are kept, unlike the byte-based humidity value.
	 */
	public float value;
	public float min;
	public float max;
	public String unit;
	
	public EnumCommandClass.TemperatureSensorCommandClass cmd;
	
	@Override
	public String toString() {
		return "TemperatureSensorService [serviceId="+serviceId+", serviceKey="+getServiceKey()+", serviceName="+serviceName+", channel="+channel+", descripition="+descripition+"value="+value+", min="+min+", max="+max+", unit="+unit+"]";
	}

}
