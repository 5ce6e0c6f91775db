package com.telrivo.android;

import android.os.AsyncTask;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sky.manhua.entity.CheckinAward;
import com.sky.manhua.entity.HttpBackEntity;
import com.sky.manhua.entity.HttpError;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.UserApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * CheckinActivity's check-in of today: on success today is ticked and the awards show one dialog
 * after another; a refused check-in (already done, email not activated) or no answer says why and
 * the button comes back.
 */
public class CheckinTask extends AsyncTask<Void, Void, HttpBackEntity> {
	private final CheckinActivity activity;

	public CheckinTask(CheckinActivity activity) {
		this.activity = activity;
	}

	@Override
	protected HttpBackEntity doInBackground(Void... voids) {
		return checkin();
	}

	/** Posts the check-in: its awards, a refused one as an error with its reason; null when no answer came. */
	static HttpBackEntity checkin() {
		try {
			String body = UserApi.post(MUrl.getCheckinUrl(), Collections.<String, String>emptyMap());
			JsonElement root = new JsonParser().parse(body);
			if (root.isJsonObject() && root.getAsJsonObject().has("error")) {
				JsonObject o = root.getAsJsonObject();
				String code = o.get("error").getAsString();
				String msg = CheckinActivity.MSG_SERVER_ERROR;
				if (code.equals("" + CheckinActivity.EVENT_CODE_1)) msg = CheckinActivity.MSG_ALREADY_CHECKED_IN;
				else if (code.equals("" + CheckinActivity.EVENT_CODE_2)) msg = CheckinActivity.MSG_ACTIVATE_EMAIL;
				return new HttpBackEntity(new HttpError(), msg);
			}
			List<CheckinAward> awards = new ArrayList<CheckinAward>();
			for (JsonElement e : UserApi.listOf(body)) awards.add(new Gson().fromJson(e, CheckinAward.class));
			return new HttpBackEntity(null, awards);
		} catch (Exception e) {
			return null;
		}
	}

	/** Posts the check-in: its awards; null when it was refused or no answer came. */
	static HttpBackEntity checkinAwards() {
		HttpBackEntity result = checkin();
		return result != null && result.getError() == null ? result : null;
	}

	@Override
	protected void onPostExecute(HttpBackEntity result) {
		if (activity.isFinishing()) return;
		if (result == null || result.getError() != null) {
			AppUtils.showToast(result == null ? CheckinActivity.MSG_SERVER_ERROR : (String) result.getSuccess());
			activity.checkinBtn.setClickable(true);
			return;
		}
		activity.checkinNotes.getCheckedList().add(activity.today + 1);
		activity.updateView();
		activity.gridAdapter.notifyDataSetChanged();
		activity.checkinSuccessToast.setVisibility(View.VISIBLE);
		activity.handler.sendEmptyMessageDelayed(1, 2000);
		activity.showAwardDialogs(result.getSuccess());
	}
}
