package com.ixtedex.tocao;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.sky.manhua.tool.AppUtils;

/** Shows the decoded picture in the editor; without one the editor closes. */
public class ImageEditeHandler extends Handler {
	private final ImageEditeActivity activity;

	public ImageEditeHandler(ImageEditeActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.loadingLayout.setVisibility(View.GONE);
		if (msg.obj == null) {
			AppUtils.showToast("图片加载失败");
			activity.finish();
			return;
		}
		activity.bitmap = (Bitmap) msg.obj;
		activity.imageView.setImageBitmap(activity.bitmap);
		activity.imageContainer.setVisibility(View.VISIBLE);
	}
}
