package com.telrivo.android;

import android.os.Bundle;

/**
 * 游戏截图浏览（GameDetailsActivity）：ZoomSimpleGalleryActivity 翻看 "urls"，从第 "position" 张开始
 */
public class GalleryActivity extends ZoomSimpleGalleryActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putStringArrayListExtra("images", getIntent().getStringArrayListExtra("urls"));
		getIntent().putExtra("originalPosition", getIntent().getIntExtra("position", 0));
		super.onCreate(savedInstanceState);
	}
}
