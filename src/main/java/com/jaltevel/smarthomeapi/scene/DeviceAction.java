/*
 * Scene action that controls one device service. The device id, service id, service key and
 * command are kept as fields, and the service's own state is kept as a JSON string in param.
 * formatService and setService fill both parts from a Service through DeviceJsonMapper, and
 * toService builds a Service back from them. getService merges both parts into the single JSON
 * string that Scene writes under "service".
 */
package com.jaltevel.smarthomeapi.scene;

import com.jaltevel.smarthomeapi.enums.EnumCommandClass;
import com.jaltevel.smarthomeapi.jni.DeviceJsonMapper;
import com.jaltevel.smarthomeapi.services.Service;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 * 设备动作（控制设备）
 * </pre>
 */
public class DeviceAction extends Action {
	private static final long serialVersionUID = 1551472710651408430L;

	/**
	 * 通过服务格式化动作
	 * 
	 * @param service
	 * @param cmd
	 * @return 动作
	 * @throws JSONException
	 */
	public static DeviceAction formatService(Service service, int cmd)
			throws JSONException {

		// The no-argument constructor sets type ZWAVE_DEVICE and draws a fresh random id.
		DeviceAction action = new DeviceAction();

		int deviceid = (int) service.getDeviceId();
		int serviceid = service.getServiceId();
		int servicekey = service.getServiceKey();

		JSONObject jsonService = DeviceJsonMapper.serviceToJson(service);

		action.setDeviceid(deviceid);
		action.setServiceid(serviceid);
		action.setServicekey(servicekey);
		action.setCmd(cmd);
		// If the mapper returns null, param falls back to an empty object, so later parsing in
		// getService and toService still succeeds.
		action.setParma(jsonService != null ? jsonService.toString() : "{}");

		return action;
	}

	/**
	 * 命令类型
	 */
	private int cmd;
	/**
	 * 设备id
	 */
	private int deviceid;
	/**
	 * 服务id
	 */
	private int serviceid;
	/**
	 * 服务类型
	 */
	private EnumCommandClass servicekey = null;
	/**
	 * 控制参数
	 */
	private String param = "{}";

	public DeviceAction() {
		super(EnumActionType.ZWAVE_DEVICE);
	}

	/**
	 * 设备动作构造函数
	 * 
	 * @param delay
	 *            延时时间
	 * @param param
	 *            控制参数
	 */
	public DeviceAction(String id, int delay, String param) {
		// param is stored as given; the device fields stay 0 and servicekey stays null until the
		// caller sets them, as Scene.JSONObjectToAction does.
		super(id, EnumActionType.ZWAVE_DEVICE, delay);
		this.setParma(param);
	}

	public int getCmd() {
		return this.cmd;
	}

	public int getDeviceid() {
		return this.deviceid;
	}

	public String getParam() {
		return this.param;
	}

	/**
	 * 获取动作服务
	 * 
	 * @return 服务json字符串
	 */
	public String getService() {

		JSONObject json;
		try {
			// An unparsable param is logged and replaced by an empty object, so this method never
			// throws and still emits the id fields.
			json = new JSONObject(this.param);
		} catch (JSONException e1) {
			e1.printStackTrace();
			json = new JSONObject();
		}

		// 设备信息字段容错处理
		try {
			// A null servicekey is written as 0. The field values then replace any cmd, deviceid
			// or serviceid already present in param, so the fields win over stale copies.
			json.put("servicekey", servicekey == null ? 0 : servicekey
					.getValue());
			json.remove("cmd");
			json.remove("deviceid");
			json.remove("serviceid");
			json.put("cmd", this.cmd);
			json.put("deviceid", this.deviceid);
			json.put("serviceid", this.serviceid);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json.toString();
	}

	public int getServiceid() {
		return this.serviceid;
	}

	public EnumCommandClass getServicekey() {
		return this.servicekey;
	}

	/**
	 * 设置命令类型
	 * 
	 * @param cmd
	 *            命令值
	 */
	public void setCmd(int cmd) {
		this.cmd = cmd;
	}

	/**
	 * 设置设备id
	 * 
	 * @param deviceid
	 *            设备id
	 */
	public void setDeviceid(int deviceid) {
		this.deviceid = deviceid;
	}

	/**
	 * 设置控制参数
	 * 
	 * @param param
	 *            控制参数
	 */
	public void setParma(String param) {
		this.param = param;
	}

	/**
	 * 通过服务设置动作
	 * 
	 * @param service
	 * @param cmd
	 * @throws JSONException
	 */
	public void setService(Service service, int cmd) throws JSONException {
		this.deviceid = (int) service.getDeviceId();
		this.serviceid = service.getServiceId();
		this.servicekey = EnumCommandClass.valueOf(service.getServiceKey());
		this.cmd = cmd;

		JSONObject jsonService = DeviceJsonMapper.serviceToJson(service);

		setParma(jsonService != null ? jsonService.toString() : "{}");
	}

	public void setServiceid(int serviceid) {
		this.serviceid = serviceid;
	}

	/**
	 * 设置服务类型
	 * 
	 * @param servicekey
	 *            服务类型key值
	 */
	public void setServicekey(int servicekey) {
		this.servicekey = EnumCommandClass.valueOf(servicekey);
	}

	/**
	 * 设置服务类型
	 * 
	 * @param servicekey
	 *            服务类型
	 */
	public void setServicekey(EnumCommandClass servicekey) {
		this.servicekey = servicekey;
	}

	/**
	 * 将动作转换为服务
	 * 
	 * @return 服务
	 * @throws JSONException
	 */
	public Service toService() throws JSONException {
		JSONObject json = new JSONObject(param);

		// Unlike getService, an unparsable param throws JSONException here; a null servicekey is
		// passed on as 0.
		Service service = DeviceJsonMapper.createService(servicekey != null ? servicekey
				.getValue() : 0, json);
		service.setDeviceId(deviceid);
		// The byte cast keeps only the low 8 bits, so a serviceid of 200 becomes -56.
		service.setServiceId((byte) serviceid);

		return service;
	}

	@Override
	public String toString() {
		return "DeviceAction [servicekey=" + servicekey + ", cmd=" + cmd
				+ ", deviceid=" + deviceid + ", serviceid=" + serviceid
				+ ", param=" + param + ", toString()=" + super.toString() + "]";
	}

}
