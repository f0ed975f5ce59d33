/*
 * Abstract base for the triggers of a scene, holding an id, a type and a name; DeviceEvent and
 * ScheduleEvent add their own data. EnumEventType maps numeric codes to constants, and UnknowEvent
 * keeps the id of a record whose code is not recognised.
 */
package com.jaltevel.smarthomeapi.scene;

import java.io.Serializable;
import java.util.UUID;

public abstract class Event implements Serializable {

	public static enum EnumEventType {
		ZWAVE_DEVICE(1), // 设备控制事件
		SCHEDULE(2), // 时间事件
		UNKNOWN(255); // 未知事件

		/**
		 * 根据value返回相应的EnumEventType
		 * 
		 * @param value
		 * @return 相应的EnumEventType
		 */
		public static EnumEventType valueOf(int value) {
			// A code with no match, such as 0, gives UNKNOWN rather than an exception.
			for (EnumEventType t : EnumEventType.values()) {
				if (value == t.getValue()) {
					return t;
				}
			}
			return UNKNOWN;
		}

		private int mValue;

		private EnumEventType(int value) {
			this.mValue = value;
		}

		public int getValue() {
			return this.mValue;
		}
	}

	private static final long serialVersionUID = -6683164490583110415L;
	
	/**
	 * 事件id
	 */
	protected String id;
	/**
	 * 事件类型
	 */
	private EnumEventType type;
	/**
	 * 事件名称
	 */
	private String name;

	{
		id = UUID.randomUUID().toString();
		type = EnumEventType.UNKNOWN;
	}

	public Event() {

	}

	/**
	 * 事件构造函数
	 * 
	 * @param type
	 *            事件类型
	 */
	public Event(EnumEventType type) {
		this.id = UUID.randomUUID().toString();
		this.type = type;
		// Only this constructor sets name to an empty string; the others leave it null.
		this.name = "";
	}

	public Event(String id, EnumEventType type) {
		this.id = id;
		this.type = type;
	}

	public String getId() {
		return this.id;
	}

	public String getName() {
		return this.name;
	}

	public EnumEventType getType() {
		return this.type;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(EnumEventType type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "Event [id=" + id + ", name=" + name + ", type=" + type + "]";
	}

	public static class UnknowEvent extends Event {
		private static final long serialVersionUID = 1L;
		public UnknowEvent(String id) {
			super(EnumEventType.UNKNOWN);
			// Replaces the random id that super(UNKNOWN) drew with the id given.
			super.id = id;
		}
	}
}
