package com.sky.manhua.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.sky.manhua.entity.MUrl;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.HttpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 向服务器登记（或注销）本机的推送通道：百度推送绑定后保存的 channel_id 与 user_id
 */
public class PushRegistrar {
	/** 没有推送通道（尚未绑定）时不登记 */
	public static void registMessagePush(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		String channelId = sp.getString("baidu_channel_id", "");
		if (TextUtils.isEmpty(channelId))
			return;
		Map<String, String> params = new HashMap<String, String>();
		params.put("channel_id", channelId);
		params.put("push_user_id", sp.getString("baidu_user_id", ""));
		params.put("app_id", sp.getString("baidu_appid", ""));
		params.put("device_type", "android");
		HttpUtils.doPost(MUrl.getPushDeviceUrl(), params, null);
	}

	public static void unregistMessagePush() {
		Context context = AppUtils.getAppContext();
		if (context == null)
			return;
		Map<String, String> params = new HashMap<String, String>();
		params.put("channel_id", PreferenceManager.getDefaultSharedPreferences(context).getString("baidu_channel_id", ""));
		params.put("_method", "DELETE");
		HttpUtils.doPost(MUrl.getPushDeviceUrl(), params, null);
	}
}
