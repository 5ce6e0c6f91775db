package com.ixtedex.video;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixtedex.WorkPublisher;
import com.sky.manhua.entity.Constant;
import com.sky.manhua.tool.AsyncHttpRequest;
import com.sky.manhua.tool.UserApi;
import com.telrivo.android.ApplicationContext;

import org.json.JSONObject;

import java.util.HashMap;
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
		params.put("article[title]", activity.getInputText());
		params.put("tags", activity.getAllTag());
		params.put("pics", cover);
		params.put("video", video);
		params.put("group_id", activity.groupId);
		WorkPublisher.post(params, ApplicationContext.user.getUid(), new WorkPublisher.Posted() {
			@Override
			public void done(boolean success) {
				if (success) {
					activity.onPublishSuccess();
				} else {
					activity.onPublishFailed();
				}
			}
		});
	}
}
