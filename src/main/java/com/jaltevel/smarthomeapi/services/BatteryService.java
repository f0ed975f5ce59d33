/*
 * Holds one battery reading as a byte value with byte bounds and a unit string, and prints them
 * together with the common fields it inherits from Service.
 */
package com.jaltevel.smarthomeapi.services;

import com.jaltevel.smarthomeapi.enums.EnumCommandClass;
import com.jaltevel.smarthomeapi.enums.EnumSceneRole;

public class BatteryService extends Service implements Cloneable{
	/**
	 * Battery service
	 */
	private static final long serialVersionUID = -6309320084106077595L;
	public static final String TAG = "BatteryService";
	/**
	 * Static and not final, so every instance shares it, and reassigning it changes the role for
	 * all battery services at once.
	 */
	public static EnumSceneRole sceneRole = EnumSceneRole.EVENT;
	
	/**
	 * A Java byte holds -128 to 127, so a raw reading of 200 cast to byte is stored as -56.
	 */
	public byte value;
	public byte min;
	public byte max;
	public String unit;
	
	public EnumCommandClass.BatteryCommandClass cmd;
	
	@Override
	public String toString() {
		return "BatteryService [serviceId="+serviceId+", serviceKey="+getServiceKey()+", serviceName="+serviceName+", channel="+channel+", descripition=" + descripition + ", value="+value+", min="+min+", max="+max+", unit="+unit+"]";
	}

	
}
