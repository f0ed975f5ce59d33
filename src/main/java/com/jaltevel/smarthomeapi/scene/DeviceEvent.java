package com.jaltevel.smarthomeapi.scene;

/**
 * <pre>
 * 设备事件（源为设备）
 * </pre>
 */
public class DeviceEvent extends Event {

	private static final long serialVersionUID = -2914041680370820129L;
	
	/**
	 * 设备id
	 */
	private int deviceId;
	/**
	 * 服务id
	 */
	private int serviceId;
	/**
	 * 事件最小有效值
	 */
	private double min;
	/**
	 * 事件最大有效值
	 */
	private double max;
	/**
	 * 服务类型
	 */
	private int servicekey;

	{
		// The instance initializer zeroes the fields, so a DeviceEvent built with the no-arg
		// constructor has min and max both 0.
		deviceId = 0;
		serviceId = 0;
		min = 0;
		max = 0;
	}

	public DeviceEvent() {
		super(EnumEventType.ZWAVE_DEVICE);
	}

	/**
	 * 设备事件构造函数
	 * 
	 * @param deviceId
	 *            设备id
	 * @param serviceId
	 *            服务id
	 * @param min
	 *            事件最小有效值
	 * @param max
	 *            事件最大有效值
	 * @param servicekey
	 *            服务key
	 */
	public DeviceEvent(String id, int deviceId, int serviceId, double min,
			double max, int servicekey) {
		// This constructor leaves the name null; JSONObjectToEvent sets it afterwards.
		super(id, EnumEventType.ZWAVE_DEVICE);
		this.deviceId = deviceId;
		this.serviceId = serviceId;
		this.min = min;
		this.max = max;
		this.servicekey = servicekey;
	}

	/**
	 * @return deviceId
	 */
	public int getDeviceId() {
		return deviceId;
	}

	/**
	 * @return max
	 */
	public double getMax() {
		return max;
	}

	/**
	 * @return min
	 */
	public double getMin() {
		return min;
	}

	/**
	 * @return serviceId
	 */
	public int getServiceId() {
		return serviceId;
	}

	/**
	 * @return servicekey
	 */
	public int getServicekey() {
		return servicekey;
	}

	/**
	 * @param deviceId
	 *            要设置的 deviceId
	 */
	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}

	/**
	 * @param max
	 *            要设置的 max
	 */
	public void setMax(double max) {
		this.max = max;
	}

	/**
	 * @param min
	 *            要设置的 min
	 */
	public void setMin(double min) {
		this.min = min;
	}

	/**
	 * @param serviceId
	 *            要设置的 serviceId
	 */
	public void setServiceId(int serviceId) {
		this.serviceId = serviceId;
	}

	/**
	 * @param servicekey
	 *            要设置的 servicekey
	 */
	public void setServicekey(int servicekey) {
		this.servicekey = servicekey;
	}

	@Override
	public String toString() {
		// Servicekey is not shown in this output, even though it is serialised to JSON.
		return "DeviceEvent [deviceId=" + deviceId + ", serviceId=" + serviceId
				+ ", min=" + min + ", max=" + max + ", toString()="
				+ super.toString() + "]";
	}

}
