package com.telrivo.android.my;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sky.manhua.entity.TaskGroup;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.HttpUtils;

import java.util.List;

/** The teams of TaskGroupActivity: they replace the list; the spinner stops either way. */
public class TaskGroupCallback extends HttpUtils.HttpCallback<List<TaskGroup>> {
	private final TaskGroupActivity activity;

	public TaskGroupCallback(TaskGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public List<TaskGroup> parseObect(String str) {
		JsonElement json = new JsonParser().parse(str);
		if (json.isJsonObject()) {
			json = json.getAsJsonObject().get(json.getAsJsonObject().has("task_groups") ? "task_groups" : "data");
		}
		return new Gson().fromJson(json, new TypeToken<List<TaskGroup>>() {
		}.getType());
	}

	@Override
	public void onSuccess(List<TaskGroup> result) {
		activity.groups.clear();
		if (result != null) {
			activity.groups.addAll(result);
		}
		activity.adapter.notifyDataSetChanged();
	}

	@Override
	public void onFail() {
		AppUtils.showToast("加载失败");
	}

	@Override
	public void onFinish() {
		activity.refreshLayout.setRefreshing(false);
	}
}
