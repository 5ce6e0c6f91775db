package com.telrivo.android;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sky.manhua.entity.CheckinAward;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.HttpUtils;
import com.sky.manhua.tool.UserApi;

import java.util.ArrayList;
import java.util.List;

/**
 * CheckinActivity's re-check-in of a missed day: on success the month's notes load again (the day
 * ticked, one re-check-in fewer) and the awards show; a refusal shows the server's message.
 */
public class RecheckinCallback extends HttpUtils.HttpCallback<Object> {
	private final CheckinActivity activity;

	public RecheckinCallback(CheckinActivity activity) {
		this.activity = activity;
	}

	@Override
	public Object parseObect(String str) {
		JsonElement root = new JsonParser().parse(str);
		if (root.isJsonObject() && root.getAsJsonObject().has("error")) {
			JsonObject o = root.getAsJsonObject();
			return o.has("detail") ? o.get("detail").getAsString() : CheckinActivity.MSG_SERVER_ERROR;
		}
		List<CheckinAward> awards = new ArrayList<CheckinAward>();
		for (JsonElement e : UserApi.listOf(str)) awards.add(new Gson().fromJson(e, CheckinAward.class));
		return awards;
	}

	@Override
	public void onSuccess(Object result) {
		if (activity.isFinishing()) return;
		if (result instanceof String) {
			AppUtils.showToast((String) result);
			return;
		}
		activity.loadCheckinNotes();
		activity.showAwardDialogs(result);
	}

	@Override
	public void onFail() {
		AppUtils.showToast(CheckinActivity.MSG_SERVER_ERROR);
	}
}
