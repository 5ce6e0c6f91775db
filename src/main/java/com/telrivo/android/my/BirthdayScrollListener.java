package com.telrivo.android.my;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

/** When the year or month wheel stops, the day wheel gets that month's number of days. */
public class BirthdayScrollListener implements OnWheelScrollListener {
	private final PersonalInfoActivity activity;
	private final WheelView year, month, day;

	public BirthdayScrollListener(PersonalInfoActivity activity, WheelView year, WheelView month, WheelView day) {
		this.activity = activity;
		this.year = year;
		this.month = month;
		this.day = day;
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		activity.updateDayWheel(year, month, day);
	}
}
