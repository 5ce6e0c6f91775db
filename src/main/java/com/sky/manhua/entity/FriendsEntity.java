/*
 * A SuperArticle that carries a description and a list of Friends records.
 */
package com.sky.manhua.entity;

import java.util.List;

public class FriendsEntity extends SuperArticle {

	public String des;
	public List<Friends> data;

	/**
	 * Inner, not static: code that creates one needs an enclosing instance, as in outer.new
	 * Friends(...).
	 */
	public class Friends {
		public String login;
		public String avatar;
		public int id;
		public String from;
		public boolean followed;

		public Friends(String aLogin, String aAvatar, int aId, String aFrom, boolean aFollowed) {
			login = aLogin;
			avatar = aAvatar;
			id = aId;
			from = aFrom;
			followed = aFollowed;
		}
	}
}
