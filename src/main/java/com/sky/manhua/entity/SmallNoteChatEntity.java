/*
 * One chat message with its state flags, the ids tying it to sender, recipient, owner and message
 * list, and a nested profile for each side.
 */
package com.sky.manhua.entity;

public class SmallNoteChatEntity {

	public static class MessageUserInfo {
		public int id;
		public String login;
		public String avatar;
	}

	public String content;
	public String created_at;
	public String updated_at;
	public boolean read;
	public String status;
	public boolean safe;
	public int recipient_id;
	public int id;
	public int sender_id;
	public int owner_id;
	public int message_list_id;
	public MessageUserInfo sender;
	public MessageUserInfo recipient;
	public int sendStatus;

}
