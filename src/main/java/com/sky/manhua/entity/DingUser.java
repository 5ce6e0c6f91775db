/*
 * Holds one user entry; toString shows only id, login and avatar.
 */
package com.sky.manhua.entity;

public class DingUser {
	public int id;
	public String login;
	public String avatar;
	
	public boolean isEmptyDing=false;
	
	public String created_at;
	@Override
	public String toString() {
		return "DingUser [id=" + id + ", login=" + login + ", avatar=" + avatar
				+ "]";
	}
	
	
}
