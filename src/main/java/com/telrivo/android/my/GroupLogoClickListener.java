package com.telrivo.android.my;

import android.content.Intent;
import android.view.View;

import com.sky.manhua.entity.TaskGroup;

/** A team's logo: opens the team's challenge task, as its row does. */
public class GroupLogoClickListener implements View.OnClickListener {
	private final TaskGroupActivity.GroupAdapter adapter;
	private final TaskGroup group;

	public GroupLogoClickListener(TaskGroupActivity.GroupAdapter adapter, TaskGroup group) {
		this.adapter = adapter;
		this.group = group;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(v.getContext(), TaskChallengeActivity.class);
		intent.putExtra("id", group.getId());
		v.getContext().startActivity(intent);
	}
}
