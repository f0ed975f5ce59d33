/*
 * Holds the selection of a code from the IR library, such as type, key string, brand, model and
 * sequence, next to the common Service fields. toString prints only those common fields.
 */
package com.jaltevel.smarthomeapi.services;

import com.jaltevel.smarthomeapi.enums.EnumApplianceType;
import com.jaltevel.smarthomeapi.enums.EnumCommandClass;

public class IrLibraryService extends Service implements Cloneable{
	/**
	 * service of IR code library
	 */
	private static final long serialVersionUID = -6309320084106077595L;
	
	public EnumApplianceType type;
	/**
	 * A String, unlike the int table in IrLearnService. It is null until assigned.
	 */
	public String key;
	public byte remoteId;
	public byte status;
	/**
	 * These int fields all default to 0, so an unset field cannot be told apart from a real 0
	 * value.
	 */
	public int itemid;
	public int template;
	public int vg1;
	public int brand;
	public int model;
	public int seq;
	public EnumCommandClass.IrLibraryCommandClass cmd;
	
	@Override
	public String toString() {
		return "IrLibraryService [serviceId="+serviceId+", serviceKey="+getServiceKey()+", serviceName="+serviceName+", channel="+channel+", descripition=" + descripition + "]";
	}

	
}
