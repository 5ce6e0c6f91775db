package com.telrivo.android;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sky.manhua.entity.CheckinNotes;
import com.sky.manhua.tool.UserApi;

import java.util.ArrayList;
import java.util.Calendar;

/** CheckinActivity's month notes: the grid and the counts show; without notes the retry button does. */
public class CheckinNotesCallback implements UserApi.LoadCallback<String> {
	private final CheckinActivity activity;

	public CheckinNotesCallback(CheckinActivity activity) {
		this.activity = activity;
	}

	/** Also CheckinNotesListener's: the answer's notes, or null. */
	static CheckinNotes parse(String data) {
		try {
			JsonObject o = new JsonParser().parse(data).getAsJsonObject();
			if (o.has("data") && o.get("data").isJsonObject()) o = o.getAsJsonObject("data");
			return new Gson().fromJson(o, CheckinNotes.class);
		} catch (Exception e) {
			return null;
		}
	}

	/** dateStr's day of the month; today's if it does not parse, as in CheckinActivity. */
	static int day(CheckinNotes notes) {
		Calendar day = Calendar.getInstance();
		try {
			day.setTime(new java.text.SimpleDateFormat("yyyy-MM-dd").parse(notes.getDateStr()));
		} catch (Exception e) {
		}
		return day.get(Calendar.DAY_OF_MONTH);
	}

	@Override
	public void onSuccess(String data) {
		CheckinNotes notes = parse(data);
		if (notes == null || notes.getCheckinCalendars() == null) {
			onFailure(null);
			return;
		}
		if (notes.getCheckedList() == null) notes.setCheckedList(new ArrayList<Integer>());
		activity.today = day(notes) - 1;
		activity.checkinNotes = notes;
		activity.loadLayout.setVisibility(View.GONE);
		activity.noDataButton.setVisibility(View.GONE);
		activity.checkinBtn.setVisibility(View.VISIBLE);
		activity.gridAdapter.notifyDataSetChanged();
		if (activity.gridAdapter.getCount() > 0) activity.setListViewHeightBasedOnChildren(activity.signinGrid);
		activity.updateView();
	}

	@Override
	public void onFailure(String msg) {
		if (activity.isFinishing()) return;
		activity.loadLayout.setVisibility(View.GONE);
		activity.noDataButton.setVisibility(View.VISIBLE);
	}
}
