/*
 * Holds a motor position or command as one byte, and registers the class in the ACTION scene role.
 */
package com.jaltevel.smarthomeapi.services;

import com.jaltevel.smarthomeapi.enums.EnumCommandClass;
import com.jaltevel.smarthomeapi.enums.EnumSceneRole;

public class MotorService extends Service implements Cloneable{
	/**
	 * service of motor
	 */
	private static final long serialVersionUID = 8760267361090586958L;
	/**
	 * Class-wide and not final. Reassigning it affects every MotorService.
	 */
	public static EnumSceneRole sceneRole = EnumSceneRole.ACTION;
	
	/**
	 * Signed byte range -128 to 127. A cast from a larger int wraps, for example 130 becomes -126.
	 */
	public byte value;
	
	public EnumCommandClass.MotorControllerCommandClass cmd;
	
	@Override
	public String toString() {
		return "MotorService [serviceId="+serviceId+", serviceKey="+getServiceKey()+", serviceName="+serviceName+", channel="+channel+", descripition="+descripition+", value="+value+"]";
	}

}
