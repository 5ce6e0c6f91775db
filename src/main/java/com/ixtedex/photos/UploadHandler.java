package com.ixtedex.photos;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixtedex.UploadRequest;
import com.ixtedex.WorkPublisher;
import com.sky.manhua.entity.Constant;
import com.sky.manhua.tool.AsyncHttpRequest;
import com.sky.manhua.tool.UserApi;
import com.telrivo.android.ApplicationContext;

import org.json.JSONObject;

import java.util.HashMap;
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
		params.put("article[title]", activity.getInputText());
		params.put("tags", activity.getAllTag());
		params.put("pics", request.picsParam());
		params.put("group_id", activity.groupId);
		WorkPublisher.post(params, ApplicationContext.user.getUid(), new WorkPublisher.Posted() {
			@Override
			public void done(boolean success) {
				if (request != activity.uploadRequest) {
					return;
				}
				if (success) {
					activity.onPublishSuccess();
				} else {
					activity.onPublishFailed();
				}
			}
		});
	}
}
