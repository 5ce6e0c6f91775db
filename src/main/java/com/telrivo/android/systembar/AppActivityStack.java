package com.telrivo.android.systembar;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The older screens that are alive, in the order they were created, and which main tab the user
 * last chose (userIntent, 0 for home).
 */
public class AppActivityStack {
	public static int userIntent;

	private static final AppActivityStack INSTANCE = new AppActivityStack();
	private final List<Activity> activities = new ArrayList<>();

	public static AppActivityStack getInstance() {
		return INSTANCE;
	}

	public void putActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}
}
