/*
 * Carries only the common Service fields and a command selector for IR code clearing. It has no
 * reading of its own and no scene role.
 */
package com.jaltevel.smarthomeapi.services;

import com.jaltevel.smarthomeapi.enums.EnumCommandClass;

public class IrCodeCleanService extends Service implements Cloneable{
	/**
	 * service of IR code clean
	 */
	private static final long serialVersionUID = -6309320084106077595L;
	
	/**
	 * Left null until set. toString does not print it.
	 */
	public EnumCommandClass.IrCleanCommandClass cmd;
	
	@Override
	public String toString() {
		return "IrCodeCleanService [serviceId="+serviceId+", serviceKey="+getServiceKey()+", serviceName="+serviceName+", channel="+channel+", descripition=" + descripition + "]";
	}

	
}
