/*
 * Holds a motion-detected flag as one boolean, and prints it with the common Service fields.
 */
package com.jaltevel.smarthomeapi.services;

import com.jaltevel.smarthomeapi.enums.EnumCommandClass;
import com.jaltevel.smarthomeapi.enums.EnumSceneRole;

public class MotionSensorService extends Service implements Cloneable{
	/**
	 * service of motion sensor
	 */
	private static final long serialVersionUID = 2629476441403579478L;
	/**
	 * Shared by all instances and reassignable, so changing it changes every motion sensor's role.
	 */
	public static EnumSceneRole sceneRole = EnumSceneRole.EVENT;
	
	/**
	 * Defaults to false until it is assigned.
	 */
	public boolean value;
	
	public EnumCommandClass.MotionSensorCommandClass cmd;

	@Override
	public String toString() {
		return "MotionSensorService [serviceId="+serviceId+", serviceKey="+getServiceKey()+", serviceName="+serviceName+", channel="+channel+", descripition=" + descripition + ", value="+value+"]";
	}
}
