/*
 * Scene action of type EMAIL that holds a recipient, subject and body. They are set only in the
 * constructor and read through getters; id and delay go to Action.
 */
package com.jaltevel.smarthomeapi.scene;

/**
 * <pre>
 * 邮件通知动作
 * </pre>
 */
public class EmailNotifyAction extends Action {
	private static final long serialVersionUID = 5106720355213340981L;

	private String to;
	private String subject;
	private String content;

	public EmailNotifyAction(String id, int delay, String to, String subject, String content) {
		super(id, EnumActionType.EMAIL, delay);
		this.to = to;
		this.subject = subject;
		this.content = content;
	}

	public String getTo() {
		return to;
	}

	public String getSubject() {
		return subject;
	}

	public String getContent() {
		return content;
	}
}
