package com.telrivo.android.find;

import android.view.View;

import com.telrivo.android.R;

/** A category tab of the ranking: its page shows (the tab's index is tagged under image_index). */
public class TabClickListener implements View.OnClickListener {
	private final RankingFragmentActivity activity;

	public TabClickListener(RankingFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Object index = v.getTag(R.string.image_index);
		if (index instanceof Integer) activity.viewPager.setCurrentItem((Integer) index);
	}
}
