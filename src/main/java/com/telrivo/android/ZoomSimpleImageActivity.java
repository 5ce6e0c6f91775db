package com.telrivo.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 查看一张网页图片的大图（可缩放），点击关闭
 */
public class ZoomSimpleImageActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView image = new ImageView(this);
		image.setBackgroundColor(0xff000000);
		setContentView(image);
		String imageUrl = getIntent().getStringExtra("imageUrl");
		if (imageUrl != null && ImageLoader.getInstance().isInited())
			ImageLoader.getInstance().displayImage(imageUrl, image);
		new PhotoViewAttacher(image).setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
			@Override
			public void onViewTap(View view, float x, float y) {
				finish();
			}
		});
	}
}
