/*
 * Profile and session data for one account: identity, avatar, counters, follow status, error
 * fields and tokens. It is either built empty and filled through setters or parsed from a JSON
 * string by the second constructor. Several accessor pairs share one field: getPwd and getPassword
 * both read password, setUserName and setUsername both write username, and getUserInfo and
 * setUserInfo use signature.
 */
package com.sky.manhua.entity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class User {

	/**
	 * Follow-state codes held in followinfo. FOLLOW_NO_INFO is the default, and it is also used
	 * when the JSON has no usable "following" value.
	 */
	public static final int FOLLOW_NO_INFO = 0;
	public static final int FOLLOW_YES = 1;
	public static final int FOLLOW_NO = 2;
	// 是否被用户拉黑
	private boolean passive;
	private int totalCnt;
	private int followinfo = FOLLOW_NO_INFO;
	private String errerDetail = null;
	private boolean isError = false;
	private int uid;
	private String username;
	private String password;
	private int participateScore;
	private int creativeScore;

	private String faceUrl;
	private String signature;
	private String birthday;
	private String email;
	private boolean isActive;
	private String sex;


	/**
	 * Starts as an empty string rather than null, unlike the other string fields.
	 */
	private String chatRoomToken = ""; // 用于发起聊天后，返回聊天消息列表
	
	private String token;
	private Area area;
	private int day;
	/**
	 * The list is held by reference, so changes made through the list returned by getBadgesList
	 * alter this user.
	 */
	private ArrayList<String> badgesList;
	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public boolean isActive() {
		return isActive;
	}

	public void setActive(boolean isActive) {
		this.isActive = isActive;
	}

	public Meta getMeta() {
		return meta;
	}

	public void setMeta(Meta meta) {
		this.meta = meta;
	}

	private Meta meta;

	private String publicArticlesStr;
	private String followersCountStr;

	public int getParticipateScore() {
		return participateScore;
	}

	public void setParticipateScore(int participateScore) {
		this.participateScore = participateScore;
	}

	public int getCreativeScore() {
		return creativeScore;
	}

	public void setCreativeScore(int creativeScore) {
		this.creativeScore = creativeScore;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public Area getArea() {
		return area;
	}

	public void setArea(Area area) {
		this.area = area;
	}

	public ArrayList<String> getBadgesList() {
		return badgesList;
	}

	public void setBadgesList(ArrayList<String> badgesList) {
		this.badgesList = badgesList;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}


	public User() {

	}

	/**
	 * Parses the profile from JSON. The id, login, avatar and five counters are required:
	 * org.json's getInt and getString throw JSONException when a key is missing, and the whole
	 * constructor then fails. The two "_str" counters and "user_info" are read only when present.
	 * The avatar is stored directly, so the placeholder check in setFaceUrl does not apply here.
	 */
	public User(String jsonStr) throws JSONException {
		JSONObject json = new JSONObject(jsonStr);
		uid = json.getInt("id");
		username = json.getString("login");
		faceUrl = json.getString("avatar");
		followersCount = json.getInt("followers_count");
		friendsCount = json.getInt("friends_count");
		salary = json.getInt("salary");
		articlesCount = json.getInt("articles_count");
		publicArticles = json.getInt("public_articles_count");
		if(json.has("followers_count_str") == true){
			followersCountStr = json.getString("followers_count_str");
		}
		if(json.has("public_articles_count_str")){
			publicArticlesStr = json.getString("public_articles_count_str");
		}
		// getBoolean throws when "following" is absent or not a boolean, and the catch turns that
		// into FOLLOW_NO_INFO instead of failing the parse. For example, true gives FOLLOW_YES,
		// false gives FOLLOW_NO, and no key gives FOLLOW_NO_INFO.
		try {
			if (json.getBoolean("following")) {
				followinfo = FOLLOW_YES;
			} else {
				followinfo = FOLLOW_NO;
			}
		} catch (Exception e) {
			followinfo = FOLLOW_NO_INFO;
		}
		if(json.has("user_info")) {
			signature = json.getString("user_info");
		}
	}

	public void setPublicArticlesStr(String str) {
		this.publicArticlesStr = str;
	}

	/**
	 * Returns "0" when no string form was set, so callers never get null.
	 */
	public String getPublicArticlesStr() {
		return (publicArticlesStr == null) ? "0" : publicArticlesStr;
	}

	public void setFollowersCountStr(String str) {
		this.followersCountStr = str;
	}

	public String getFollowersCountStr() {
		return (followersCountStr == null) ? "0" : followersCountStr;
	}

	/**
	 * Prints only the username, so password, token and the other fields never show up in its
	 * output.
	 */
	@Override
	public String toString() {
		return "username=" + username;
	}

	public String getErrerDetail() {
		return errerDetail;
	}

	public void setErrerDetail(String errerDetail) {
		this.errerDetail = errerDetail;
	}

	public boolean isError() {
		return isError;
	}

	public void setError(boolean isError) {
		this.isError = isError;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getFaceUrl() {
		return faceUrl;
	}

	/**
	 * An avatar URL containing the "/avatars/original/missing.png" path is stored as null, so that
	 * placeholder image is reported as no avatar. Other values, including null, are stored as
	 * given.
	 */
	public void setFaceUrl(String faceUrl) {
		if (faceUrl != null && faceUrl.contains("/avatars/original/missing.png")) {
			this.faceUrl = null;
		}else{
			this.faceUrl = faceUrl;
		}
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	private int salary;

	public int getSalary() {
		return salary;
	}

	public void setSalary(int salary) {
		this.salary = salary;
	}

	private int followersCount;

	public int getFollowerCount() {
		return followersCount;
	}

	public void setFollowerCount(int followersCount) {
		this.followersCount = followersCount;
	}

	private int friendsCount;

	public int getFriendCount() {
		return friendsCount;
	}

	public void setFriendCount(int friendsCount) {
		this.friendsCount = friendsCount;
	}

	private int articlesCount;

	public int getArticlesCount() {
		return articlesCount;
	}

	public void setArticlesCount(int articlesCount) {
		this.articlesCount = articlesCount;
	}

	private int publicArticles;

	public int getPublicArticles() {
		return publicArticles;
	}

	public void setPublicArticles(int publicArticles) {
		this.publicArticles = publicArticles;
	}

	public int getFollowinfo() {
		return followinfo;
	}

	public void setFollowinfo(int followinfo) {
		this.followinfo = followinfo;
	}

	/**
	 * Defaults to 0. Like isError and errerDetail, it changes only through its setter.
	 */
	private int errerId = 0;

	public int getErrerId() {
		return errerId;
	}

	public void setErrerId(int errerId) {
		this.errerId = errerId;
	}

	public int getTotalCnt() {
		return totalCnt;
	}

	public void setTotalCnt(int totalCnt) {
		this.totalCnt = totalCnt;
	}

	public boolean isPassive() {
		return passive;
	}

	public void setPassive(boolean passive) {
		this.passive = passive;
	}

	private int focusSeriesCount; // 关注系列数量

	public int getFocusSeriesCount() {
		return focusSeriesCount;
	}

	public void setFocusSeriesCount(int focusSeriesCount) {
		this.focusSeriesCount = focusSeriesCount;
	}

	private int favoritesCount; // 收藏的漫画数量

	public int getFavoritesCount() {
		return favoritesCount;
	}

	public void setFavoritesCount(int favoritesCount) {
		this.favoritesCount = favoritesCount;
	}

	private int badgeCount; // 该用户获得的徽章数量

	public int getBadgeCount() {
		return badgeCount;
	}

	public void setBadgeCount(int badgeCount) {
		this.badgeCount = badgeCount;
	}

	// pos direct chat switch
	private boolean chatManager; // 跳转到聊天列表的管理，需要用户是否开启的口令

	public boolean isChatManager() {
		return chatManager;
	}

	public void setChatManager(boolean chatManager) {
		this.chatManager = chatManager;
	}

	private int posCount; // 帝漫号数量

	public int getPosCount() {
		return posCount;
	}

	public void setPosCount(int posCount) {
		this.posCount = posCount;
	}

	public String getChatRoomToken() {
		return chatRoomToken;
	}

	public void setChatRoomToken(String chatRoomToken) {
		this.chatRoomToken = chatRoomToken;
	}


	private String phone;


	public void setPhone(String phone) {
		this.phone = phone;
	}

	/** The password kept for this user (as getPassword). */
	public String getPwd() {
		return password;
	}

	public void setUserName(String name) {
		this.username = name;
	}

	/** The profile text ("user_info"), kept as the signature. */
	public String getUserInfo() {
		return signature;
	}

	public void setUserInfo(String info) {
		this.signature = info;
	}
}
