/*
 * Holds one chat message: its room, sender, text, image, time, a join marker, tip and manager
 * flags, and a delivery status. The accessors use names that differ from the fields: getUserName
 * and setUserName work on user_login, getChatContent and setChatContent on content, and getRoomId
 * and setRoomId on room_id.
 */
package com.sky.manhua.entity;

public class ChatMsg {

	private int id;

	private int room_id;

	private String user_login;

	private String content;

	private String chatTime;

	private String user_id;

	private String user_avatar;

	private String chatImageUrl;

	private String timestamp;

	/**
	 * Kept as a string, not a boolean, unlike the two flags below.
	 */
	private String isJoin;

	private boolean isTipsNotice;

	private boolean userIsManager;

	private int status;

	/**
	 * SENDING, SUCCESS and FAIL are the values meant for status; a new object has status 0 until
	 * setStatus is called, and 0 is none of these.
	 */
	public static final int SENDING = 1;

	public static final int SUCCESS = 2;

	public static final int FAIL = 3;

	public void setUserIsManager(boolean userIsManager) {
		this.userIsManager = userIsManager;
	}

	public boolean isUserIsManager() {
		return userIsManager;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getIsJoin() {
		return isJoin;
	}

	public void setIsJoin(String isJoin) {
		this.isJoin = isJoin;
	}

	public int getId() {
		return id;
	}

	public void setId(int chatId) {
		this.id = chatId;
	}

	public int getRoomId() {
		return room_id;
	}

	public void setRoomId(int room_id) {
		this.room_id = room_id;
	}

	public String getUserName() {
		return user_login;
	}

	public void setUserName(String userName) {
		this.user_login = userName;
	}

	public String getChatContent() {
		return content;
	}

	public void setChatContent(String chatContent) {
		this.content = chatContent;
	}

	public String getChatTime() {
		return chatTime;
	}

	public void setChatTime(String chatTime) {
		this.chatTime = chatTime;
	}

	public String getUserId() {
		return user_id;
	}

	public void setUserId(String userId) {
		this.user_id = userId;
	}

	public String getUserAvatar() {
		return user_avatar;
	}

	public void setUserAvatar(String userAvatar) {
		this.user_avatar = userAvatar;
	}

	public String getChatImageUrl() {
		return chatImageUrl;
	}

	public void setChatImageUrl(String chatImageUrl) {
		this.chatImageUrl = chatImageUrl;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public boolean isTipsNotice() {
		return isTipsNotice;
	}

	public void setIsTipsNotice(boolean isTipsNotice) {
		this.isTipsNotice = isTipsNotice;
	}

}
