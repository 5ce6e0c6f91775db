package com.sky.manhua.tool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 活动（运营活动）id 管理：每次启动重新读取本地保存的活动 id，供广告与活动统计使用
 */
public class ActivityIdManager {
	private static ActivityIdManager instance;
	private static String activityIds = "";
	private Context context;

	private ActivityIdManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized ActivityIdManager getInstance(Context context) {
		if (instance == null)
			instance = new ActivityIdManager(context);
		return instance;
	}

	/** 从本地读取活动 id */
	public void init() {
		SharedPreferences prefs = context.getSharedPreferences("data", Context.MODE_PRIVATE);
		activityIds = prefs.getString("activity_ids", "");
	}

	/** 重新初始化活动 id（开屏每次恢复时调用） */
	public static void initActivityIds() {
		if (instance != null)
			instance.init();
	}

	public static String getActivityIds() {
		return activityIds;
	}
}
