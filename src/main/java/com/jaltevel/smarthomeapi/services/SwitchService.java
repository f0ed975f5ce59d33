package com.jaltevel.smarthomeapi.services;

import com.jaltevel.smarthomeapi.enums.EnumCommandClass;
import com.jaltevel.smarthomeapi.enums.EnumSceneRole;

/**
 * On/off switch, written as 255 or 0 on the wire; used both as a scene event and as an action.
 */
public class SwitchService extends Service implements Cloneable{
	/**
	 * service of switch
	 */
	private static final long serialVersionUID = 4254218316711270412L;

	public static EnumSceneRole sceneRole = EnumSceneRole.EVENT_AND_ACTION;
	
	public boolean value;
	
	public EnumCommandClass.SwitchCommandClass cmd;
	
	@Override
	public String toString() {
		return "SwitchService [serviceId="+serviceId+", serviceKey="+getServiceKey()+", serviceName="+serviceName+", channel="+channel+", descripition="+descripition+", value="+value+"]";
	}

}
