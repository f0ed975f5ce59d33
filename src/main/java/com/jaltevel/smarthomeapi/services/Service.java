/*
 * Base type for every device function: it carries the fields all services share and ties each
 * subclass to a command class through two parallel arrays. Constructing any subclass runs
 * initServiceKey, which finds the runtime class name in serviceClassArray and copies the value of
 * the command class at the same index into serviceKey. ServiceKeyToService walks the same pair the
 * other way to build a service from a key. get hands the service to ControlCommands.queryService.
 */
package com.jaltevel.smarthomeapi.services;

import com.jaltevel.smarthomeapi.Gateway;
import com.jaltevel.smarthomeapi.callback.ErrorListener;
import com.jaltevel.smarthomeapi.command.ControlCommands;
import com.jaltevel.smarthomeapi.enums.EnumCommandClass;

import java.io.Serializable;

public abstract class Service implements Serializable,Cloneable{
	/**
	 * Parent class of smart home device function
	 */
	private static final long serialVersionUID = 596883415009407812L;
	/**
	 * Must stay index-aligned with cmdClassServiceArray, because entry i here gets the key of
	 * entry i there. Every class listed needs an accessible no-argument constructor for
	 * newInstance.
	 */
	private static Class<?>[] serviceClassArray={
		SwitchService.class,DimmerService.class,
		DoorWindowSensorService.class,TemperatureSensorService.class,
		HumiditySensorService.class,LuminanceSensorService.class,
		MotionSensorService.class,BatteryService.class,
		VoltageMeterService.class,CurrentMeterService.class,
		PowerMeterService.class,EnergyMeterService.class,
		WaterSensorService.class,SeismicSensorService.class,
		MotorService.class,SwitchColorService.class,
		TamperingSensorService.class,SceneNotificationService.class,
		IrLibraryService.class,IrLearnService.class,IrCodeCleanService.class
		};
	/**
	 * For example, index 1 pairs DimmerService with COMMAND_CLASS_DIMMER.
	 */
	private static EnumCommandClass[] cmdClassServiceArray={
		EnumCommandClass.COMMAND_CLASS_SWITCH,EnumCommandClass.COMMAND_CLASS_DIMMER,
		EnumCommandClass.COMMAND_CLASS_DOORWINDOW_SENSOR,EnumCommandClass.COMMAND_CLASS_TEMPERATURE_SENSOR,
		EnumCommandClass.COMMAND_CLASS_HUMIDITY_SENSOR,EnumCommandClass.COMMAND_CLASS_LUMINANCE_SENSOR,
		EnumCommandClass.COMMAND_CLASS_MOTION_SENSOR,EnumCommandClass.COMMAND_CLASS_BATTERY,
		EnumCommandClass.COMMAND_CLASS_VOLTAGE_METER,EnumCommandClass.COMMAND_CLASS_CURRENT_METER,
		EnumCommandClass.COMMAND_CLASS_POWER_METER,EnumCommandClass.COMMAND_CLASS_ENERGY_METER,
		EnumCommandClass.COMMAND_CLASS_WATER_SENSOR,EnumCommandClass.COMMAND_CLASS_SEISMIC_SENSOR,
		EnumCommandClass.COMMAND_CLASS_MOTOR,EnumCommandClass.COMMAND_CLASS_SWITCH_COLOR,
		EnumCommandClass.COMMAND_CLASS_TAMPERING_SENSOR,EnumCommandClass.COMMAND_CLASS_SCENE_NOTIFICATION,
		EnumCommandClass.COMMAND_CLASS_IR_LIBRARY,EnumCommandClass.COMMAND_CLASS_IR_LEARN,EnumCommandClass.COMMAND_CLASS_IR_CLEAN
		};

	/**
	 * Set by the constructor lookup or by setServiceKey. It stays 0 for a class not listed in
	 * serviceClassArray.
	 */
	private int serviceKey;		//equals CommandClass key,private
	public String serviceName;
	public byte serviceId;
	public int channel;
	public String descripition;
	public long deviceId;

	public void get(Gateway gateway,ErrorListener errorListener){
		// Passes this service, the gateway and the listener straight to
		// ControlCommands.queryService. get returns nothing itself.
		ControlCommands.queryService(gateway, this, errorListener);
	}

	// creates the service subclass registered for the given command class key
	public static Service ServiceKeyToService(int key) throws InstantiationException, IllegalAccessException {
		// Stays null when no entry matches, so callers must check the result.
		Service service = null;
		// The loop does not stop at a match, so with two equal keys the later entry would win.
		// Instantiation and access failures propagate to the caller.
		for(int i = 0;i<cmdClassServiceArray.length;i++){
			if(key == cmdClassServiceArray[i].getValue()){
				service = (Service) serviceClassArray[i].newInstance();
			}
		}
		return service;
	}
	public Service() {
		// The superclass constructor runs before subclass field initializers, so serviceKey is
		// already set when they run.
		initServiceKey();
	}
	 
	private void initServiceKey(){
		for(int i = 0;i<serviceClassArray.length;i++){
			// Compares exact runtime class names, so a further subclass of a listed class gets no
			// key here.
			if(serviceClassArray[i].getName().compareTo(getClass().getName()) == 0){
				serviceKey = cmdClassServiceArray[i].getValue();
			}
		}
	}
	
	public EnumCommandClass serviceKeyToCommandClass(){
		return EnumCommandClass.valueOf(serviceKey);
	}
	public long getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(long deviceId) {
		this.deviceId = deviceId;
	}

	public byte getServiceId() {
		return serviceId;
	}

	public void setServiceId(byte serviceId) {
		this.serviceId = serviceId;
	}

	public int getServiceKey() {
		return serviceKey;
	}

	public void setServiceKey(int serviceKey) {
		this.serviceKey = serviceKey;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public int getChannel() {
		return channel;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public String getDescripition() {
		return descripition;
	}

	public void setDescripition(String descripition) {
		this.descripition = descripition;
	}

	@Override
	public String toString() {
		return "Service [deviceId="+deviceId+", serviceId="+serviceId+", serviceKey="+serviceKey+", serviceName="+serviceName+", channel="+channel+", descripition="+descripition+"]";
	}
	
	public SwitchService toSwitchService() throws Exception{
		// A plain cast, so it throws ClassCastException on any other subclass.
		return (SwitchService) this;
	}
	
}
