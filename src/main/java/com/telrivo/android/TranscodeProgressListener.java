package com.telrivo.android;

/**
 * 视频压缩进度：完成后上传压缩后的视频；出错或被停止时结束发布
 */
public class TranscodeProgressListener implements org.m4m.IProgressListener {
	private TouGaoActivity activity;

	public TranscodeProgressListener(TouGaoActivity activity) {
		this.activity = activity;
	}

	public void onMediaStart() {
	}

	public void onMediaProgress(float progress) {
	}

	public void onMediaDone() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (!activity.transcodeStopped)
					activity.uploadVideo();
			}
		});
	}

	public void onMediaPause() {
	}

	public void onMediaStop() {
		activity.publishing = false;
	}

	public void onError(Exception exception) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				activity.onPublishFailed();
			}
		});
	}
}
