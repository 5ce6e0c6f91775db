package com.telrivo.android.my;

import android.content.Intent;
import android.view.View;

import com.sky.manhua.entity.TaskGroup;

/** A team's row: opens the team's challenge task. */
public class GroupItemClickListener implements View.OnClickListener {
	private final TaskGroupActivity.GroupAdapter adapter;
	private final TaskGroup group;

	public GroupItemClickListener(TaskGroupActivity.GroupAdapter adapter, TaskGroup group) {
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
