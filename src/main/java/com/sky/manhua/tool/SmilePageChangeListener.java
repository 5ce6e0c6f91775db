package com.sky.manhua.tool;

import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

import java.util.ArrayList;

/** Checks the page dot of the face page that is shown. */
class SmilePageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	private final NewRecordHelper.PagerTabFragment fragment;
	private final ArrayList<RadioButton> radioButtons;

	SmilePageChangeListener(NewRecordHelper.PagerTabFragment fragment, ArrayList<RadioButton> radioButtons) {
		this.fragment = fragment;
		this.radioButtons = radioButtons;
	}

	@Override
	public void onPageSelected(int position) {
		if (position >= 0 && position < radioButtons.size()) {
			radioButtons.get(position).setChecked(true);
		}
	}
}
