package com.ixtedex.photos;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixtedex.UploadRequest;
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
 * Message 0 publishes the pictures: each is uploaded in turn (the dialog shows the progress),
 * then the article is posted with their addresses.
 */
public class UploadHandler extends Handler {
	private final MakerImagePreviewActivity activity;

	public UploadHandler(MakerImagePreviewActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			activity.uploadRequest = new UploadRequest(activity.picLayout.getPics());
			uploadNext(activity.uploadRequest);
		}
	}

	private void uploadNext(final UploadRequest request) {
		if (request != activity.uploadRequest) {
			return;
		}
		if (request.isDone()) {
			post(request);
			return;
		}
		String name = ApplicationContext.user.getUid() + "" + System.currentTimeMillis() + ".png";
		activity.uploadTask = new UserApi().uploadMedia(request.nextPath(), name, "wanzao2", Constant.APISECRET_PIC,
				new AsyncHttpRequest.RequestStringCallback() {
					@Override
					public void onRequestSuccess(String url, String result) {
						try {
							request.uploadedUrls.add(Constant.UPYUN_WANZAO2_URL + new JSONObject(result).getString("path"));
						} catch (Exception e) {
							fail(request);
							return;
						}
						activity.progress += activity.progressStep;
						((android.widget.TextView) activity.publishDialog.findViewById(com.telrivo.android.R.id.tv_progress_msg))
								.setText("正在上传神作...   " + Math.min(activity.progress, 99) + "%");
						uploadNext(request);
					}

					@Override
					public void onRequestFailed(String url, String errorMessage, int statusCode) {
						fail(request);
					}
				});
	}

	private void fail(UploadRequest request) {
		if (request == activity.uploadRequest) {
			activity.onPublishFailed();
		}
	}

	private void post(final UploadRequest request) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("access_token", ApplicationContext.user.getToken());
		params.put("user_id", ApplicationContext.user.getUid() + "");
		params.put("timestamp", System.currentTimeMillis() / 1000 + "");
		params.put("client_id", Constant.CLIENT_ID + "");
		params.put("article[title]", activity.getInputText());
		params.put("tags", activity.getAllTag());
		params.put("pics", request.picsParam());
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
				if (request != activity.uploadRequest) {
					return;
				}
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
				fail(request);
			}
		});
	}
}
