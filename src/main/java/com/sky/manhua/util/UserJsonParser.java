package com.sky.manhua.util;

import com.sky.manhua.entity.User;

import org.json.JSONObject;

/** Reads the older screens' user answers into User. */
public class UserJsonParser {
	/** The user of a registration or sign-in answer (user fields, access_token, email); null when it is no user. */
	public static User parseRegistJson(String json) {
		try {
			JSONObject o = new JSONObject(json);
			User user = new User(json);
			user.setToken(o.optString("access_token"));
			user.setEmail(o.optString("email"));
			return user;
		} catch (Exception e) {
			return null;
		}
	}

	/** The same from an answer's already parsed object. */
	public User parser(com.alibaba.fastjson.JSONObject json) {
		return json == null ? null : parseRegistJson(json.toJSONString());
	}
}
