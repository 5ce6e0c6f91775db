package com.telrivo.android;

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
		CheckinNotes notes = CheckinNotesCallback.parse(data);
		if (notes == null || notes.getCheckinCalendars() == null || notes.getCheckinCalendars().isEmpty()
				|| notes.getCheckinCalendars().get(0).getAwards() == null || notes.getCheckinCalendars().get(0).getAwards().isEmpty()
				|| notes.getCheckedList() == null || activity.isFinishing()
				|| notes.getCheckedList().contains(CheckinNotesCallback.day(notes)))
			return;
		activity.showSignInDialog(notes);
	}
}
