/*
 * Describes a scene: the events that trigger it, the actions it runs, and settings such as type,
 * enable flag and delay. Static helpers convert a scene to and from JSON. SceneToJSON passes each
 * event and action through EventToJSONObject and ActionToJSONObject. JSONObjectToScene reverses
 * this, picking the concrete Event or Action subclass from each record's numeric type and falling
 * back to the Unknow classes for codes it does not know. The lists are held by reference, so
 * changes made through the getters or to a list passed in alter the scene.
 */
package com.jaltevel.smarthomeapi.scene;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 * 场景
 * 
 * </pre>
 */
public class Scene implements Serializable, Cloneable {
	public static enum EnumSceneType {
		MANUAL(1), // 手动场景
		AUTO(2), // 自动场景
		DEVICE(3), // 设备场景
		UNKNOWN(255); // 未知场景

		/**
		 * 根据value返回相应的EnumSceneType
		 * 
		 * @param value
		 * @return 相应的EnumSceneType
		 */
		public static EnumSceneType valueOf(int value) {
			// An unmatched code, such as 0, gives UNKNOWN.
			for (EnumSceneType t : EnumSceneType.values()) {
				if (value == t.getValue()) {
					return t;
				}
			}
			return UNKNOWN;
		}

		private int mValue;

		private EnumSceneType(int value) {
			this.mValue = value;
		}

		public int getValue() {
			return this.mValue;
		}
	}

	private static final long serialVersionUID = 6686427742183790881L;

	/**
	 * 将动作转换为JSONObject
	 * 
	 * @param action
	 *            动作
	 * @return JSONObject
	 * @throws JSONException
	 */
	public static JSONObject ActionToJSONObject(Action action)
			throws JSONException {
		JSONObject json = new JSONObject();
		json.put("id", action.getId());
		json.put("name", action.getName());
		// type is written as its numeric code, which JSONObjectToAction reads back to choose the
		// subclass.
		json.put("type", action.getType().getValue());
		json.put("delay", action.getDelay());

		// Only these three subclasses add keys; any other Action, such as UnknowAction, is written
		// with the four common keys alone.
		if (action instanceof DeviceAction) {
			DeviceAction deviceAction = (DeviceAction) action;
			// getService returns a string, and parsing it again nests the service as a JSON object
			// rather than as an escaped string.
			json.put("service", new JSONObject(deviceAction.getService()));
		}

		if (action instanceof MessageNotifyAction) {
			json.put("message", ((MessageNotifyAction) action).getMessage());
		}

		if (action instanceof EmailNotifyAction) {
			json.put("to", ((EmailNotifyAction) action).getTo());
			json.put("subject", ((EmailNotifyAction) action).getSubject());
			json.put("content", ((EmailNotifyAction) action).getContent());
		}

		return json;
	}

	/**
	 * 将事件转换为JSONObject
	 * 
	 * @param event
	 *            事件
	 * @return JSONObject
	 * @throws JSONException
	 */
	public static JSONObject EventToJSONObject(Event event)
			throws JSONException {
		JSONObject json = new JSONObject();
		json.put("id", event.getId());
		// The common keys come first; DeviceEvent and ScheduleEvent then add their own, and any
		// other event carries only id, type and name.
		json.put("type", event.getType().getValue());
		json.put("name", event.getName());

		if (event instanceof DeviceEvent) {
			DeviceEvent deviceEvent = (DeviceEvent) event;
			json.put("deviceid", deviceEvent.getDeviceId());
			json.put("serviceid", deviceEvent.getServiceId());
			json.put("min", deviceEvent.getMin());
			json.put("max", deviceEvent.getMax());
			json.put("servicekey", deviceEvent.getServicekey());
		}

		// week is written as a number and read back with a byte cast in JSONObjectToEvent.
		if (event instanceof ScheduleEvent) {
			ScheduleEvent scheduleEvent = (ScheduleEvent) event;
			json.put("starttime", scheduleEvent.getStartTime());
			json.put("endtime", scheduleEvent.getEndTime());
			json.put("week", scheduleEvent.getWeek());
			json.put("day", scheduleEvent.getDay());
			json.put("time", scheduleEvent.getTime());
			json.put("repeatcount", scheduleEvent.getRepeatCount());
			json.put("repeatinterval", scheduleEvent.getRepeatInterval());
		}

		return json;
	}

	/**
	 * 将JSONObject转换为动作
	 * 
	 * @param json
	 *            JSONObject
	 * @return 将JSONObject转换为动作
	 * @throws JSONException
	 */
	public static Action JSONObjectToAction(JSONObject json)
			throws JSONException {
		Action action = null;

		// id is the only required key, and a missing id throws JSONException. name, type and delay
		// fall back to "", 0 and 0, and type 0 matches no code, so a record without a type becomes
		// an UnknowAction.
		String id = json.getString("id");
		String name = json.optString("name", "");
		int type = json.optInt("type", 0);
		int delay = json.optInt("delay", 0);

		if (type == Action.EnumActionType.ZWAVE_DEVICE.getValue()) {
			// ActionToJSONObject stores service as a nested object, and optString turns it back
			// into its JSON text. That text becomes param, and the id fields are also copied from
			// it onto the action.
			String serviceJson = json.optString("service", "{}");
			JSONObject service = new JSONObject(serviceJson);
			action = new DeviceAction(id, delay, serviceJson);
			DeviceAction deviceAction = (DeviceAction) action;
			// Missing keys give 0; for example, a service without deviceid yields deviceid 0.
			deviceAction.setServicekey(service.optInt("servicekey", 0));
			deviceAction.setCmd(service.optInt("cmd", 0));
			deviceAction.setDeviceid(service.optInt("deviceid", 0));
			deviceAction.setServiceid(service.optInt("serviceid", 0));
			action.setName(name);
		} else if (type == Action.EnumActionType.MESSAGE.getValue()) {
			String message = json.optString("message", "");
			action = new MessageNotifyAction(id, delay, message);
			action.setName(name);
		} else if (type == Action.EnumActionType.EMAIL.getValue()) {
			String to = json.optString("to", "");
			String subject = json.optString("subject", "");
			String content = json.optString("content", "");
			action = new EmailNotifyAction(id, delay, to, subject, content);
			action.setName(name);
		} else {
			// For an unknown type only id and name survive; delay and any other keys are dropped,
			// so delay stays 0.
			action = new Action.UnknowAction(id);
			action.setName(name);
		}

		return action;
	}

	/**
	 * 将JSONObject转换为事件
	 * 
	 * @param json
	 *            JSONObject
	 * @return 事件
	 * @throws JSONException
	 */
	public static Event JSONObjectToEvent(JSONObject json) throws JSONException {
		Event event = null;

		int type = json.optInt("type", 0);
		// Both id and name are required here, so a record missing either one throws, unlike
		// actions, where name is optional.
		String id = json.getString("id");
		String name = json.getString("name");

		if (type == Event.EnumEventType.ZWAVE_DEVICE.getValue()) {
			int deviceid = json.optInt("deviceid", 0);
			int serviceid = json.optInt("serviceid", 0);
			double min = json.optDouble("min", 0);
			double max = json.optDouble("max", 0);
			int servicekey = json.optInt("servicekey", 0);
			event = new DeviceEvent(id, deviceid, serviceid, min, max,
					servicekey);
			event.setName(name);
		} else if (type == Event.EnumEventType.SCHEDULE.getValue()) {
			String starttime = json.optString("starttime", "");
			String endtime = json.optString("endtime", "");
			// The cast keeps the low 8 bits of week, so values outside -128..127 wrap; for
			// example, 300 becomes 44.
			byte week = (byte) json.optInt("week", 0);
			String day = json.optString("day", "");
			String time = json.optString("time", "");
			// With no default given, optInt yields 0 for a missing repeatcount or repeatinterval.
			int repeatcount = json.optInt("repeatcount");
			int repeatinterval = json.optInt("repeatinterval");
			event = new ScheduleEvent(id, starttime, endtime, week, day, time,
					repeatcount, repeatinterval);
			event.setName(name);
		} else {
			// The unknown-event branch keeps only the id and the parsed name.
			event = new Event.UnknowEvent(id);
			event.setName(name);
		}

		return event;
	}

	/**
	 * 将JSONObject转换为场景
	 * 
	 * @param json
	 *            JSONObject
	 * @return 场景
	 * @throws JSONException
	 */
	public static Scene JSONObjectToScene(String json) throws JSONException {
		JSONObject scene = new JSONObject(json);
		// Every scene-level key except img is required, and getString, getInt, getLong and
		// getJSONArray throw JSONException when one is missing.
		String id = scene.getString("id");
		String name = scene.getString("name");
		int type = scene.getInt("type");
		int enable = scene.getInt("enable");
		long delay = scene.getLong("delay");
		String lasttime = scene.getString("lasttime");
		String creattime = scene.getString("createtime");
		// img 字段可以缺省（SceneToJSON 不写它），其值不使用
		scene.optString("img");
		String descripition = scene.getString("descripition");

		JSONArray events = scene.getJSONArray("events");
		JSONArray actions = scene.getJSONArray("actions");

		List<Event> listevents = new ArrayList<Event>();
		List<Action> listactions = new ArrayList<Action>();

		// Elements are converted in array order, and one bad element makes the whole call fail
		// because the exception is not caught.
		for (int i = 0, len = events.length(); i < len; i++) {
			listevents.add(JSONObjectToEvent(events.getJSONObject(i)));
		}

		for (int i = 0, len = actions.length(); i < len; i++) {
			listactions.add(JSONObjectToAction(actions.getJSONObject(i)));
		}

		// Any non-zero enable counts as true, for example 2, and an unknown type code becomes
		// EnumSceneType.UNKNOWN.
		return new Scene(id, name, EnumSceneType.valueOf(type), enable == 0 ? false : true, delay, listevents, listactions, lasttime, creattime, descripition);
	}

	/**
	 * 将场景转换为JSON字符串
	 * 
	 * @param scene
	 *            场景
	 * @return JSON字符串
	 * @throws JSONException
	 */
	public static String SceneToJSON(Scene scene) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("id", scene.getId());
		json.put("name", scene.getName());
		json.put("type", scene.getType().getValue());
		// enable is stored as 1 or 0, the integer form that JSONObjectToScene reads back.
		json.put("enable", scene.isEnable() ? 1 : 0);
		json.put("delay", scene.getDelay());
		json.put("lasttime", scene.getLasttime());
		json.put("createtime", scene.getCreattime());
		// The key keeps the descripition spelling, which JSONObjectToScene also expects, so
		// renaming it on only one side breaks the round trip.
		json.put("descripition", scene.getDescripition());

		JSONArray events = new JSONArray();
		JSONArray actions = new JSONArray();

		for (Event event : scene.getEvents()) {
			events.put(EventToJSONObject(event));
		}

		for (Action action : scene.getActions()) {
			actions.put(ActionToJSONObject(action));
		}

		json.put("events", events);
		json.put("actions", actions);

		return json.toString();
	}

	/**
	 * id
	 */
	private String id;
	/**
	 * 场景名称
	 */
	private String name;
	/**
	 * 场景类型
	 */
	private EnumSceneType type;
	/**
	 * 场景是否可用
	 */
	private boolean enable;
	/**
	 * 场景触发延时
	 */
	private long delay;
	/**
	 * 场景触发事件
	 */
	private List<Event> events;
	/**
	 * 场景运行动作
	 */
	private List<Action> actions;
	/**
	 * 最后一次运行时间
	 */
	private String lasttime;
	/**
	 * 创建时间
	 */
	private String creattime;
	/**
	 * 场景描述
	 */
	private String descripition;

	{
		// Runs before every constructor body. The no-argument constructor keeps these defaults,
		// including a random id and empty mutable lists, while the full constructor replaces all
		// of them.
		id = UUID.randomUUID().toString();
		name = "";
		type = EnumSceneType.UNKNOWN;
		enable = true;
		delay = 0;
		events = new ArrayList<Event>();
		actions = new ArrayList<Action>();
		lasttime = "";
		creattime = "";
		descripition = "";
	}

	public Scene() {

	}

	public Scene(String id, String name, EnumSceneType type, boolean enable,
			long delay, List<Event> events, List<Action> actions,
			String lasttime, String createtime, String descripition) {
		super();
		this.id = id;
		this.name = name;
		this.type = type;
		this.enable = enable;
		this.delay = delay;
		// The lists are kept as given, not copied, so later changes made by the caller show up in
		// the scene.
		this.events = events;
		this.actions = actions;
		this.lasttime = lasttime;
		this.creattime = createtime;
		this.descripition = descripition;
	}

	/**
	 * @return actions
	 */
	public List<Action> getActions() {
		// Returns the live list, so adding to it changes what SceneToJSON writes.
		return actions;
	}

	/**
	 * @return creattime
	 */
	public String getCreattime() {
		return creattime;
	}

	/**
	 * @return delay
	 */
	public long getDelay() {
		return delay;
	}

	/**
	 * @return descripition
	 */
	public String getDescripition() {
		return descripition;
	}

	/**
	 * @return events
	 */
	public List<Event> getEvents() {
		return events;
	}

	public String getId() {
		return id;
	}

	/**
	 * @return lasttime
	 */
	public String getLasttime() {
		return lasttime;
	}

	public String getName() {
		return name;
	}

	public EnumSceneType getType() {
		return type;
	}

	/**
	 * @return enable
	 */
	public boolean isEnable() {
		return enable;
	}

	/**
	 * @param actions
	 *            要设置的 actions
	 */
	public void setActions(List<Action> actions) {
		this.actions = actions;
	}

	/**
	 * @param delay
	 *            要设置的 delay
	 */
	public void setDelay(long delay) {
		this.delay = delay;
	}

	/**
	 * @param descripition
	 *            要设置的 descripition
	 */
	public void setDescripition(String descripition) {
		this.descripition = descripition;
	}

	/**
	 * @param enable
	 *            要设置的 enable
	 */
	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	/**
	 * @param events
	 *            要设置的 events
	 */
	public void setEvents(List<Event> events) {
		this.events = events;
	}

	/**
	 * @param lasttime
	 *            要设置的 lasttime
	 */
	public void setLasttime(String lasttime) {
		this.lasttime = lasttime;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(EnumSceneType type) {
		this.type = type;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// events and actions are printed through their own toString, so device and schedule
		// details are included.
		return "Scene [id=" + id + ", name=" + name + ", type=" + type
				+ ", enable=" + enable + ", delay=" + delay + ", events="
				+ events + ", actions=" + actions + ", lasttime=" + lasttime
				+ ", creattime=" + creattime + ", descripition=" + descripition
				+ "]";
	}

}
