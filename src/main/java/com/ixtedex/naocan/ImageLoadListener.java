package com.ixtedex.naocan;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sky.manhua.entity.MubanItem;
import com.sky.manhua.tool.AppUtils;
import com.telrivo.android.ApplicationContext;

/**
 * Once the template picture is shown, puts a text field over each of its text boxes, scaled from
 * template pixels to the picture on screen.
 */
public class ImageLoadListener extends SimpleImageLoadingListener {
	private final NaocanMakerActivity activity;

	public ImageLoadListener(NaocanMakerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		AppUtils.showToast("图片未加载成功, 请稍后再试...");
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (activity.destroyed || loadedImage == null) {
			return;
		}
		activity.bitmap = loadedImage;
		int shownWidth = activity.imageView.getWidth() > 0 ? activity.imageView.getWidth() : ApplicationContext.dWidth;
		activity.scale = (float) shownWidth / loadedImage.getWidth();
		for (int i = 0; i < activity.items.size(); i++) {
			MubanItem item = activity.items.get(i);
			final EditText field = new EditText(activity);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					Math.max(1, (int) (item.getWidth() * activity.scale)), FrameLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.TOP | Gravity.LEFT;
			params.setMargins((int) (item.getX() * activity.scale), (int) (item.getY() * activity.scale), 0, 0);
			field.setLayoutParams(params);
			field.setBackgroundDrawable(null);
			field.setPadding(0, 0, 0, 0);
			field.setHint("点击输入");
			field.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getFontSize() > 0 ? item.getFontSize() * activity.scale : activity.textSize / 2);
			try {
				field.setTextColor(Color.parseColor(item.getFontColor()));
			} catch (Exception e) {
				field.setTextColor(Color.BLACK);
			}
			field.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					activity.updatePublishEnabled();
				}
			});
			field.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						activity.editTextLayout.setVisibility(View.VISIBLE);
					}
				}
			});
			activity.editTexts.add(field);
			activity.editLayout.addView(field);
		}
	}
}
