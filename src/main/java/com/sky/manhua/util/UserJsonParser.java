package com.sky.manhua.util;

import com.sky.manhua.entity.User;

import org.json.JSONObject;

/** Reads the older screens' user answers into User. */
public class UserJsonParser {
	/** The user of a registration or sign-in answer (id, login, avatar, access_token, email); null when it is no user. */
	public static User parseRegistJson(String json) {
		try {
			JSONObject o = new JSONObject(json);
			if (!o.has("access_token")) return null;
			User user = new User();
			user.setUid(o.optInt("user_id", o.optInt("id")));
			user.setUsername(o.getString("login"));
			user.setFaceUrl(o.optString("avatar"));
			user.setToken(o.getString("access_token"));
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

	/** The users of a search answer (its "users"/"data" list; "total_count" is each one's total, -1 when absent); null when it is no list. */
	public static java.util.ArrayList<User> parseSearchUserJson(String json) {
		try {
			JSONObject o = new JSONObject(json);
			org.json.JSONArray list = o.optJSONArray("users") != null ? o.optJSONArray("users") : o.getJSONArray("data");
			java.util.ArrayList<User> users = new java.util.ArrayList<User>();
			for (int i = 0; i < list.length(); i++) {
				JSONObject u = list.getJSONObject(i);
				User user = new User();
				user.setUid(u.getInt("id"));
				user.setUsername(u.optString("login"));
				user.setFaceUrl(u.optString("avatar"));
				user.setSignature(u.optString("signature"));
				user.setTotalCnt(o.optInt("total_count", -1));
				users.add(user);
			}
			return users;
		} catch (Exception e) {
			return null;
		}
	}
}
