package com.telrivo.android.my;

import android.view.View;

import java.util.Calendar;

import kankan.wheel.widget.WheelView;

/** The birthday picker's OK: the wheels' date as year-month-day, shown and saved. */
public class BirthdayOkClickListener implements View.OnClickListener {
	private final PersonalInfoActivity activity;
	private final WheelView year, month, day;

	public BirthdayOkClickListener(PersonalInfoActivity activity, WheelView year, WheelView month, WheelView day) {
		this.activity = activity;
		this.year = year;
		this.month = month;
		this.day = day;
	}

	@Override
	public void onClick(View v) {
		// The year wheel starts at the current year minus 100; month and day wheels start at 1.
		int y = year.getCurrentItem() - 100 + Calendar.getInstance().get(Calendar.YEAR);
		String birthday = y + "-" + (month.getCurrentItem() + 1) + "-" + (day.getCurrentItem() + 1);
		activity.birthdayTv.setText(birthday);
		activity.onBackPressed();
		activity.updateUserInfo(null, null, birthday, null, null, null);
	}
}
