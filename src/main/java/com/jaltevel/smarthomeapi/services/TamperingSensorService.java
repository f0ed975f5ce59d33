/*
 * Holds a tamper-detected flag as one boolean, and prints it with the common Service fields.
 */
package com.jaltevel.smarthomeapi.services;

import com.jaltevel.smarthomeapi.enums.EnumCommandClass;
import com.jaltevel.smarthomeapi.enums.EnumSceneRole;

public class TamperingSensorService extends Service implements Cloneable{
	/**
	 * service of Tampering sensor
	 */
	private static final long serialVersionUID = -8650987335665062570L;
	/**
	 * One shared, reassignable role for all tampering sensors.
	 */
	public static EnumSceneRole sceneRole = EnumSceneRole.EVENT;
	
	/**
	 * Defaults to false until it is assigned.
	 */
	public boolean value;
	
	public EnumCommandClass.TamperingSensorCommandClass cmd;
	
	@Override
	public String toString() {
		return "TamperingSensorService [serviceId="+serviceId+", serviceKey="+getServiceKey()+", serviceName="+serviceName+", channel="+channel+", descripition="+descripition+", value="+value+"]";
	}

}
