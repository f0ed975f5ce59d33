/*
 * Holds a colour setting as separate int channels for red, green, blue and two whites, with bounds
 * and a unit. Like the dimmer, it registers the ACTION scene role.
 */
package com.jaltevel.smarthomeapi.services;

import com.jaltevel.smarthomeapi.enums.EnumCommandClass;
import com.jaltevel.smarthomeapi.enums.EnumSceneRole;

public class SwitchColorService extends Service implements Cloneable{
	/**
	 * service of switch Color
	 */
	private static final long serialVersionUID = -3443782197089781049L;
	/**
	 * Static and reassignable, so it is shared by every colour service.
	 */
	public static EnumSceneRole sceneRole = EnumSceneRole.ACTION;
	
	public int red;
	public int green;
	public int blue;
	/**
	 * Private, and no accessor appears in this class, so only this class's code reads it.
	 */
	private int coldwhite;
	/**
	 * Printed under the label warmwhite in toString.
	 */
	public int white;
	
	public int min;
	public int max;
	public String unit;
	
	public EnumCommandClass.SwitchColorCommandClass cmd;
	
	@Override
	public String toString() {
		return "SwitchColorService [serviceId="+serviceId+", serviceKey="+getServiceKey()+", serviceName="+serviceName+", channel="+channel+", descripition="+descripition+", red="+red +", green=" +green+", blue=" +blue +", warmwhite="+white+", coldwhite="+coldwhite+", min="+min+", max="+max+", unit="+unit+"]";
	}

	

}
