/*
 * Scene action of type MESSAGE that carries one text. It is set in the constructor and read by
 * getMessage; id and delay go to Action.
 */
package com.jaltevel.smarthomeapi.scene;

/**
 * <pre>
 * 消息通知动作
 * </pre>
 */
public class MessageNotifyAction extends Action {
	private static final long serialVersionUID = 2381694412783912577L;

	/**
	 * 消息内容
	 */
	private String message;

	public MessageNotifyAction(String id, int delay, String message) {
		super(id, EnumActionType.MESSAGE, delay);
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
