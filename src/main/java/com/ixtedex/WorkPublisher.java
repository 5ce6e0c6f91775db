package com.ixtedex;

import com.sky.manhua.entity.Constant;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.AsyncHttpRequest;
import com.sky.manhua.tool.HttpUtils;
import com.telrivo.android.ApplicationContext;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Posts a made work (the picture, video and smilies-set uploads, once their files are up) to the
 * publish address with the user's signed parameters.
 */
public class WorkPublisher {
	/** Whether the post was taken ("success": "yes"). */
	public interface Posted {
		void done(boolean success);
	}

	/** Posts the work's parameters with the user's (uid's) token, the time, the client id and their sign. */
	public static void post(Map<String, String> params, int uid, final Posted posted) {
		params.put("access_token", ApplicationContext.user.getToken());
		params.put("user_id", uid + "");
		params.put("timestamp", System.currentTimeMillis() / 1000 + "");
		params.put("client_id", Constant.CLIENT_ID + "");
		List<String> keys = new ArrayList<String>();
		keys.add("access_token");
		keys.add("user_id");
		keys.add("timestamp");
		keys.add("client_id");
		params.put("sign", AppUtils.getMD5Sign(params, keys));
		HttpUtils.doPost(MUrl.getTougaoPublishUrl(), params, new AsyncHttpRequest.RequestStringCallback() {
			@Override
			public void onRequestSuccess(String url, String result) {
				try {
					if ("yes".equals(new JSONObject(result).opt("success"))) {
						posted.done(true);
						return;
					}
				} catch (Exception e) {
				}
				posted.done(false);
			}

			@Override
			public void onRequestFailed(String url, String errorMessage, int statusCode) {
				posted.done(false);
			}
		});
	}
}
