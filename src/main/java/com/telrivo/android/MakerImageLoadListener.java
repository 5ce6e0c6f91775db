package com.telrivo.android;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.sky.manhua.entity.MubanItem;
import com.sky.manhua.tool.AppUtils;

/**
 * 模板底图加载好后：按屏幕宽度缩放作为原图，在每个填字区域放一个输入框（图片布局的第 i+1 个子视图）
 */
public class MakerImageLoadListener extends SimpleImageLoadingListener {
	private NaocanMakerActivity activity;

	public MakerImageLoadListener(NaocanMakerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		AppUtils.showToast("图片未加载成功, 请稍后再试...");
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage == null || activity.isFinishing())
			return;
		activity.targetWidth = loadedImage.getWidth();
		float shown = (float) ApplicationContext.dWidth / loadedImage.getWidth();
		activity.sourceBitmap = Bitmap.createScaledBitmap(loadedImage, ApplicationContext.dWidth,
				Math.max(1, (int) (loadedImage.getHeight() * shown)), true);
		activity.imageView.setImageBitmap(activity.sourceBitmap);
		for (MubanItem item : activity.mubanItems) {
			EditText field = new EditText(activity);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ApplicationContext.dWidth,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.TOP | Gravity.LEFT;
			params.topMargin = (int) (item.getY() * shown);
			field.setLayoutParams(params);
			field.setBackgroundDrawable(null);
			field.setGravity(Gravity.CENTER_HORIZONTAL);
			field.setHint("点击输入");
			field.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getFontSize() > 0 ? item.getFontSize() * shown : activity.textSize);
			try {
				field.setTextColor(Color.parseColor(item.getFontColor()));
			} catch (Exception e) {
				field.setTextColor(Color.BLACK);
			}
			activity.imageLayout.addView(field);
		}
	}
}
