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
import com.telrivo.server.ApiHost;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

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
		return checkin(true);
	}

	/** Posts the check-in: its awards, else null; with errors, a refused one comes back as an error with its reason. */
	static HttpBackEntity checkin(boolean errors) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(ApiHost.url(MUrl.getCheckinUrl())).openConnection();
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			c.getOutputStream().close();
			if (!errors && c.getResponseCode() / 100 != 2) return null;
			InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
			String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			in.close();
			JsonElement root = new JsonParser().parse(body);
			if (errors && root.isJsonObject() && root.getAsJsonObject().has("error")) {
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
