package com.ixtedex.video;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sky.manhua.entity.Constant;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.AsyncHttpRequest;
import com.sky.manhua.tool.HttpUtils;
import com.sky.manhua.tool.UserApi;
import com.telrivo.android.ApplicationContext;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Message 0 publishes the video: its cover picture and the video file are uploaded, then the
 * article is posted with both addresses. Success or failure shows in the publish dialog.
 */
public class UploadHandler extends Handler {
	private final VideoPreviewActivity activity;

	public UploadHandler(VideoPreviewActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != 0) {
			return;
		}
		if (activity.tempFile == null || !activity.tempFile.exists()) {
			activity.onPublishFailed();
			return;
		}
		upload(activity.tempFile.getAbsolutePath(), ".png", new Next() {
			@Override
			public void done(final String cover) {
				upload(activity.videoPath, ".mp4", new Next() {
					@Override
					public void done(String video) {
						post(cover, video);
					}
				});
			}
		});
	}

	interface Next {
		void done(String url);
	}

	private void upload(String path, String ext, final Next next) {
		String name = ApplicationContext.user.getUid() + "" + System.currentTimeMillis() + ext;
		new UserApi().uploadMedia(path, name, "wanzao2", Constant.APISECRET_PIC, new AsyncHttpRequest.RequestStringCallback() {
			@Override
			public void onRequestSuccess(String url, String result) {
				try {
					next.done(Constant.UPYUN_WANZAO2_URL + new JSONObject(result).getString("path"));
				} catch (Exception e) {
					activity.onPublishFailed();
				}
			}

			@Override
			public void onRequestFailed(String url, String errorMessage, int statusCode) {
				activity.onPublishFailed();
			}
		});
	}

	private void post(String cover, String video) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("access_token", ApplicationContext.user.getToken());
		params.put("user_id", ApplicationContext.user.getUid() + "");
		params.put("timestamp", System.currentTimeMillis() / 1000 + "");
		params.put("client_id", Constant.CLIENT_ID + "");
		params.put("article[title]", activity.getInputText());
		params.put("tags", activity.getAllTag());
		params.put("pics", cover);
		params.put("video", video);
		params.put("group_id", activity.groupId);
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
						activity.onPublishSuccess();
						return;
					}
				} catch (Exception e) {
				}
				activity.onPublishFailed();
			}

			@Override
			public void onRequestFailed(String url, String errorMessage, int statusCode) {
				activity.onPublishFailed();
			}
		});
	}
}
