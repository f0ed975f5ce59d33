/*
 * Holds a scene notification: a sequence byte, a key attribute, a key number that defaults to 1
 * and a key sum that defaults to 0. It prints these with the common Service fields.
 */
package com.jaltevel.smarthomeapi.services;

import com.jaltevel.smarthomeapi.enums.EnumCommandClass;
import com.jaltevel.smarthomeapi.enums.EnumKeyAttribute;
import com.jaltevel.smarthomeapi.enums.EnumSceneRole;

public class SceneNotificationService extends Service implements Cloneable{
	/**
	 * service of scene Notification
	 */
	private static final long serialVersionUID = -1497219888089104240L;
	public static EnumSceneRole sceneRole = EnumSceneRole.EVENT;
	
	public byte sequence;
	public EnumKeyAttribute keyAttributes;
	/**
	 * Starts at 1 rather than the byte default of 0.
	 */
	public byte keyNumber = 1;
	/**
	 * Starts at 0, which is also the int default.
	 */
	public int keySum = 0;
	
	public EnumCommandClass.PowerMeterCommandClass cmd;
	
	@Override
	public String toString() {
		// keyAttributes may be unset, so this prints null instead of calling getValue() on a null
		// reference.
		return "SceneNotificationService [serviceId="+serviceId+", serviceKey="+getServiceKey()+",keySum="+keySum+", serviceName="+serviceName+", channel="+channel+", descripition="+descripition+"sequence="+sequence+", keyAttributes="+(keyAttributes == null ? null : keyAttributes.getValue())+", keyNumber="+keyNumber+"]";
	}

}
