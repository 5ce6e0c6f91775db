package com.telrivo.android;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sky.manhua.entity.CheckinNotes;
import com.sky.manhua.tool.UserApi;

/** MainTabHostActivity's daily check-in notes: the sign-in dialog shows when the month's calendar came and today (dateStr's day) is not checked. */
public class CheckinNotesListener implements UserApi.LoadCallback<String> {
	private final MainTabHostActivity activity;

	public CheckinNotesListener(MainTabHostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String data) {
		CheckinNotes notes;
		try {
			JsonObject o = new JsonParser().parse(data).getAsJsonObject();
			if (o.has("data") && o.get("data").isJsonObject()) o = o.getAsJsonObject("data");
			notes = new Gson().fromJson(o, CheckinNotes.class);
		} catch (Exception e) {
			return;
		}
		if (notes == null || notes.getCheckinCalendars() == null || notes.getCheckinCalendars().isEmpty()
				|| notes.getCheckinCalendars().get(0).getAwards() == null || notes.getCheckinCalendars().get(0).getAwards().isEmpty()
				|| notes.getCheckedList() == null || activity.isFinishing()
				|| notes.getCheckedList().contains(Integer.parseInt(notes.getDateStr().substring(8))))
			return;
		activity.showSignInDialog(notes);
	}
}
