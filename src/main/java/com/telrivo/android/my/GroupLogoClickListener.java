package com.telrivo.android.my;

import com.sky.manhua.entity.TaskGroup;

/** A team's logo: opens the team's challenge task, as its row does. */
public class GroupLogoClickListener extends GroupItemClickListener {
	public GroupLogoClickListener(TaskGroupActivity.GroupAdapter adapter, TaskGroup group) {
		super(adapter, group);
	}
}
