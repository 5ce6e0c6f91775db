package com.telrivo.android;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * 查看一张网页图片的大图（ADWebActivity、ShopActivity）：ZoomSimpleGalleryActivity 只放 "imageUrl" 一张
 */
public class ZoomSimpleImageActivity extends ZoomSimpleGalleryActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ArrayList<String> images = new ArrayList<String>();
		images.add(getIntent().getStringExtra("imageUrl"));
		getIntent().putStringArrayListExtra("images", images);
		super.onCreate(savedInstanceState);
	}
}
