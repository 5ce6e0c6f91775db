package com.telrivo.android;

import android.view.View;

import com.telrivo.android.systembar.AppActivityStack;

/**
 * 标签条上点一个标签：翻到它的页（标签的 R.string.image_index 标记为页序号）；
 * MainTabHostActivity 底栏：点一个标签的图标或文字就打开那个标签（首页、发现、互动、我）
 */
public class TabClickListener implements View.OnClickListener {
	private LorronoProductActivity productActivity;
	private MainTabHostActivity mainActivity;

	public TabClickListener(LorronoProductActivity activity) {
		this.productActivity = activity;
	}

	public TabClickListener(MainTabHostActivity activity) {
		this.mainActivity = activity;
	}

	@Override
	public void onClick(View v) {
		if (mainActivity != null) {
			int id = v.getId();
			int tab = id == R.id.find_tv || id == R.id.find_text_tv ? 1 : id == R.id.gift_tv || id == R.id.gift_text_tv ? 2
					: id == R.id.mine_tv || id == R.id.mine_text_tv ? 3 : 0;
			AppActivityStack.userIntent = tab;
			mainActivity.switchCurrentTab(tab);
			mainActivity.refreshTabs();
			return;
		}
		Object index = v.getTag(R.string.image_index);
		if (productActivity != null && index instanceof Integer)
			productActivity.rankingViewpager.setCurrentItem((Integer) index);
	}
}
