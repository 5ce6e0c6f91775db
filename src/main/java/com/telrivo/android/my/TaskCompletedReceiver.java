package com.telrivo.android.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/** "TaskChallengesActivity.task.completed": the shown task is done now. */
public class TaskCompletedReceiver extends BroadcastReceiver {
	private final TaskChallengeActivity activity;

	public TaskCompletedReceiver(TaskChallengeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (activity.task != null) {
			activity.task.setStatus(3);
		}
		activity.completedIcon.setVisibility(View.VISIBLE);
	}
}
