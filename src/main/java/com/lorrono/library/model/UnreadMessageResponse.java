/*
 * Response type carrying an unread total in messages and a MessageCount in msg_count. The two are
 * set separately, and nothing here keeps them consistent.
 */
package com.lorrono.library.model;

public class UnreadMessageResponse extends ErrorCode {
	private int messages;
	private MessageCount msg_count; 

	public int getMessages() {
		return messages;
	}

	public void setMessages(int messages) {
		this.messages = messages;
	}

	public MessageCount getMsg_count() {
		return msg_count;
	}

	public void setMsg_count(MessageCount msg_count) {
		this.msg_count = msg_count;
	}
}
