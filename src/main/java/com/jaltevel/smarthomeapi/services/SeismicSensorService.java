/*
 * Holds a seismic-sensor triggered flag as one boolean, and prints it with the common Service
 * fields.
 */
package com.jaltevel.smarthomeapi.services;

import com.jaltevel.smarthomeapi.enums.EnumCommandClass;
import com.jaltevel.smarthomeapi.enums.EnumSceneRole;

public class SeismicSensorService extends Service implements Cloneable{
	/**
	 * service of Seismic sensor
	 */
	private static final long serialVersionUID = -8650987335665062570L;
	/**
	 * Static and reassignable, so every seismic sensor shares this role.
	 */
	public static EnumSceneRole sceneRole = EnumSceneRole.EVENT;
	
	/**
	 * Defaults to false until it is assigned.
	 */
	public boolean value;
	
	public EnumCommandClass.SeismicCommandClass cmd;
	
	@Override
	public String toString() {
		return "SeismicSensorService [serviceId="+serviceId+", serviceKey="+getServiceKey()+", serviceName="+serviceName+", channel="+channel+", descripition="+descripition+", value="+value+"]";
	}

}
