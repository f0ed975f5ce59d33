/*
 * Abstract base for the steps a scene runs, holding an id, a name, a type code and a delay.
 * EnumActionType maps the numeric codes used in JSON to constants, and UnknowAction keeps the id
 * of a record whose code is not recognised.
 */
package com.jaltevel.smarthomeapi.scene;

import java.io.Serializable;
import java.util.UUID;

public abstract class Action implements Serializable {
	public static enum EnumActionType {
		ZWAVE_DEVICE(1), // 设备控制动作
		MESSAGE(2), // 消息通知动作
		EMAIL(3), // 邮件通知动作
		UNKNOWN(255); // 未知动作

		/**
		 * 根据value返回相应的EnumActionType
		 * 
		 * @param value
		 * @return 相应的EnumActionType
		 */
		public static EnumActionType valueOf(int value) {
			// Linear scan over the constants; an unmatched code such as 0 or 99 gives UNKNOWN
			// instead of throwing.
			for (EnumActionType t : EnumActionType.values()) {
				if (value == t.getValue()) {
					return t;
				}
			}
			return UNKNOWN;
		}

		private int mValue;

		private EnumActionType(int value) {
			this.mValue = value;
		}

		public int getValue() {
			return this.mValue;
		}
	}

	private static final long serialVersionUID = 6924774928333210884L;
	/**
	 * 动作id
	 */
	private String id;
	/**
	 * 动作名称
	 */
	private String name;
	/**
	 * 动作类型
	 */
	private EnumActionType type;
	/**
	 * 动作延时执行时间
	 */
	private int delay;

	{
		// Runs before every constructor body, so the no-argument constructor keeps a random id,
		// type UNKNOWN and delay 0; the other constructors overwrite these.
		id = UUID.randomUUID().toString();
		type = EnumActionType.UNKNOWN;
		delay = 0;
	}

	public Action() {

	}

	/**
	 * 
	 * @param type
	 *            动作类型
	 */
	public Action(EnumActionType type) {
		this.id = UUID.randomUUID().toString();
		this.type = type;
		this.delay = 0;
	}

	public Action(String id, EnumActionType type, int delay) {
		this.id = id;
		this.type = type;
		this.delay = delay;
	}

	private void setType(EnumActionType type) {
		this.type = type;
	}

	public int getDelay() {
		return this.delay;
	}

	public String getId() {
		return this.id;
	}

	public String getName() {
		return name;
	}

	public EnumActionType getType() {
		return this.type;
	}

	/**
	 * 
	 * @param delay
	 *            动作延时执行时间
	 */
	public void setDelay(int delay) {
		this.delay = delay;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return "Action [id=" + id + ", name=" + name + ", type=" + type
				+ ", delay=" + delay + "]";
	}

	public static class UnknowAction extends Action {
		public UnknowAction(String id) {
			super(EnumActionType.UNKNOWN);
			// Replaces the random id that super(UNKNOWN) drew; a nested class may write this
			// private field.
			super.id = id;
		}
	}
}
