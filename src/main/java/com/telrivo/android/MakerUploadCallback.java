package com.telrivo.android;

import com.sky.manhua.maker.task.ImageUploadTask;
import com.sky.manhua.tool.AppUtils;

/**
 * 发布脑残作品的结果：关闭等待框并提示
 */
public class MakerUploadCallback implements ImageUploadTask.UploadListener {
	private NaocanMakerActivity activity;
	private String fileName;

	public MakerUploadCallback(NaocanMakerActivity activity, String fileName) {
		this.activity = activity;
		this.fileName = fileName;
	}

	@Override
	public void onUploadFinished(boolean success, String result, String error) {
		if (activity.loadingDialog != null)
			activity.loadingDialog.dismiss();
		AppUtils.showToast(success ? "神作已发布" : "发布失败，作品已保存在 " + fileName);
	}
}
