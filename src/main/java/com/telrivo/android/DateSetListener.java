package com.telrivo.android;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/** DownloadFragmentActivity's month picker: shows the store of the picked month. */
public class DateSetListener implements DatePickerDialog.OnDateSetListener {
	private final DownloadFragmentActivity activity;

	public DateSetListener(DownloadFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		DownloadFragmentActivity.currentYear = year;
		DownloadFragmentActivity.currentMonth = monthOfYear;
		activity.dateText.setText(year + "年" + (monthOfYear + 1) + "月");
		activity.switchFragment("");
	}
}
