package com.torbevia.main;

import com.sky.manhua.maker.task.ImageUploadTask;
import com.sky.manhua.tool.AppUtils;

/** The end of the template maker's upload: a word on how it went. */
public class UploadListener implements ImageUploadTask.UploadListener {
	private final TocaoMainActivity activity;
	private final String fileName;

	public UploadListener(TocaoMainActivity activity, String fileName) {
		this.activity = activity;
		this.fileName = fileName;
	}

	@Override
	public void onUploadFinished(boolean success, String result, String error) {
		AppUtils.showToast(success ? "上传成功" : "上传失败，作品已保存在 " + fileName);
	}
}
