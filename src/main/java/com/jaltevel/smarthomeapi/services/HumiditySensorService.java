/*
 * Holds a humidity reading as a byte with byte bounds and a unit, and prints them with the common
 * Service fields.
 */
package com.jaltevel.smarthomeapi.services;

import com.jaltevel.smarthomeapi.enums.EnumCommandClass;
import com.jaltevel.smarthomeapi.enums.EnumSceneRole;

public class HumiditySensorService extends Service implements Cloneable{
	/**
	 * service of humidity sensor
	 */
	private static final long serialVersionUID = -5405166628512189691L;
	/**
	 * One shared role for the class. Reassigning it affects all humidity services.
	 */
	public static EnumSceneRole sceneRole = EnumSceneRole.EVENT;
	
	/**
	 * Signed byte: values from -128 to 127 fit, and larger raw values wrap to negative numbers
	 * when cast.
	 */
	public byte value;
	public byte min;
	public byte max;
	public String unit;
	public EnumCommandClass.HumiditySensorCommandClass cmd;
	
	@Override
	public String toString() {
		return "HumiditySensorService [serviceId="+serviceId+", serviceKey="+getServiceKey()+", serviceName="+serviceName+", channel="+channel+", descripition="+descripition+", value="+value+", min="+min+", max="+max+", unit="+unit+"]";
	}

}
