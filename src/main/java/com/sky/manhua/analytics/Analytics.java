package com.sky.manhua.analytics;

import com.sky.manhua.entity.User;
import com.telrivo.android.ApplicationContext;
import com.umeng.analytics.MobclickAgent;

/** The app's event counting: each page's events go to the analytics SDK under the page's event id. */
public class Analytics {
	public static final String DISCOVERY_ACTIVITY = "发现页-活动";
	public static final String DISCOVERY_USER = "发现页-用户";
	public static final String DISCOVERY_SERIES = "发现页-连载";

	public static void homePageEvent(String name) {
		event("home_page", name);
	}

	public static void myPageEvent(String name) {
		event("my_page", name);
	}

	public static void discoveryPageEvent(String name) {
		event("discovery_page", name);
	}

	public static void otherPageEvent(String name) {
		event("other_page", name);
	}

	public static void trackEvent(String name) {
		event("track", name);
	}

	public static void articleTrackEvent(String name) {
		event("article", name);
	}

	/** Events from now on belong to this user. */
	public static void identify(User user) {
		if (user != null) {
			MobclickAgent.onProfileSignIn(String.valueOf(user.getUid()));
		}
	}

	private static void event(String id, String name) {
		if (ApplicationContext.mContext != null) {
			MobclickAgent.onEvent(ApplicationContext.mContext, id, name);
		}
	}
}
