/*
 * Handles broadcasts from the push service. Pass-through messages are ignored. A successful bind
 * reply is parsed, and its app, channel and user ids are saved to the default preferences before
 * the app registers for message push. A notification click opens MainTabHostActivity.
 */
package com.telrivo.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.sky.manhua.log.Logger;
import com.sky.manhua.util.PushRegistrar;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageReceiver extends BroadcastReceiver {

	public static final String TAG = "pull";
	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.d(TAG, ">>> Receive intent: \r\n" +intent);
				
		if (intent.getAction().equals("com.baidu.android.pushservice.action.MESSAGE")) {    
			// 透传消息不做处理
		} else if (intent.getAction().equals("com.baidu.android.pushservice.action.RECEIVE")) {
			// 处理绑定  等方法的返回数据
			
			// 获取方法
			final String method = 
				intent.getStringExtra("method");
			// 方法返回错误码
			final int errorCode = intent.getIntExtra("error_msg", 0);
			// 返回内容
			final String content = new String(intent.getByteArrayExtra("content"));
					
			// Only bind replies are acted on. The error code is read from the error_msg extra and
			// defaults to 0 when that extra is absent, which is treated as success.
			if ("method_bind".equals(method)) {

				if (errorCode == 0) {
					String appid = "";
					String userId = "";
					String channelId = "";
					try {
					// If parsing stops partway, the ids read so far and the initial values for the
					// rest are still saved, and registration still runs.
					JSONObject jsonContent = new JSONObject(content);
					JSONObject params = jsonContent.getJSONObject("response_params");
					appid = params.getString("appid");
					channelId = params.getString("channel_id");
					userId = params.getString("user_id");
					} catch (JSONException e) { 
						Logger.i(TAG, "Parse bind json infos error: " + e);
					} 
					
			    	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
			    	SharedPreferences.Editor editor = sp.edit();
			    	editor.putString("baidu_appid",appid);
			    	editor.putString("baidu_channel_id",channelId);
			    	editor.putString("baidu_user_id",userId);
			    	editor.commit();
			    	
			    	PushRegistrar.registMessagePush(context);
				} else if (errorCode == 30607) {
					Logger.d(TAG, "update channel token-----!");
				}  
			} 
		} else if (intent.getAction().equals("com.baidu.android.pushservice.action.notification.CLICK")) { 

			// 处理通知点击动作，打开首页
			Intent mainIntent = new Intent();
			// A receiver's context is not an activity, so the new-task flag is required to start
			// one.
			mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mainIntent.setClass(context, MainTabHostActivity.class);
			context.startActivity(mainIntent);
		}
	}

}
