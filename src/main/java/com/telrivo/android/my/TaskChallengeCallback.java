package com.telrivo.android.my;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sky.manhua.entity.Task;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.HttpUtils;

/** The task of TaskChallengeActivity: shows its title and description, and the done mark once completed. */
public class TaskChallengeCallback extends HttpUtils.HttpCallback<Task> {
	private final TaskChallengeActivity activity;

	public TaskChallengeCallback(TaskChallengeActivity activity) {
		this.activity = activity;
	}

	@Override
	public Task parseObect(String str) {
		JsonElement json = new JsonParser().parse(str);
		if (json.isJsonObject() && json.getAsJsonObject().has("task")) {
			json = json.getAsJsonObject().get("task");
		}
		return new Gson().fromJson(json, Task.class);
	}

	@Override
	public void onSuccess(Task result) {
		if (activity.isFinishing() || result == null) {
			return;
		}
		activity.task = result;
		activity.taskTitle.setText(result.getTitle());
		activity.taskDescription.setText(result.getDescription());
		activity.completedIcon.setVisibility(result.getStatus() == 3 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onFail() {
		AppUtils.showToast("加载失败");
	}
}
