package com.telrivo.android;

import android.view.View;

/**
 * 标签条上点一个标签：翻到它的页（标签的 R.string.image_index 标记为页序号）
 */
public class TabClickListener implements View.OnClickListener {
	private LorronoProductActivity productActivity;

	public TabClickListener(LorronoProductActivity activity) {
		this.productActivity = activity;
	}

	@Override
	public void onClick(View v) {
		Object index = v.getTag(R.string.image_index);
		if (productActivity != null && index instanceof Integer)
			productActivity.rankingViewpager.setCurrentItem((Integer) index);
	}
}
