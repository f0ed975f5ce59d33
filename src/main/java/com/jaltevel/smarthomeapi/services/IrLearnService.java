/*
 * Holds the state of an IR learning session: an appliance type, a key table, a remote id, a status
 * and a template. Only the common Service fields appear in toString.
 */
package com.jaltevel.smarthomeapi.services;

import com.jaltevel.smarthomeapi.enums.EnumApplianceType;
import com.jaltevel.smarthomeapi.enums.EnumCommandClass;

public class IrLearnService extends Service implements Cloneable{
	/**
	 * service of IR learning
	 */
	private static final long serialVersionUID = -6309320084106077595L;
	
	public EnumApplianceType type;
	/**
	 * Each instance gets its own 100-element array, filled with zeros. Indexes 0 to 99 are valid,
	 * and any other index throws ArrayIndexOutOfBoundsException.
	 */
	public int[] key = new int[100];
	public byte remoteId;
	public byte status;
	public int template;
	public EnumCommandClass.IrLearnCommandClass cmd;
	@Override
	public String toString() {
		// Prints none of the IR-specific fields.
		return "IrLearnService [serviceId="+serviceId+", serviceKey="+getServiceKey()+", serviceName="+serviceName+", channel="+channel+", descripition=" + descripition + "]";
	}

	
}
