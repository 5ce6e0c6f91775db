package com.telrivo.android;

import android.os.AsyncTask;

import com.sky.manhua.entity.MUrl;
import com.sky.manhua.entity.User;
import com.sky.manhua.tool.UserApi;

import java.util.Collections;

/** SendMsgActivity: posts the typed note to the target user and hands the answer text (null when it failed) to the screen. */
public class SendMsgTask extends AsyncTask<Void, Void, String> {
	private final SendMsgActivity activity;
	private final User user;
	private final String content;

	public SendMsgTask(SendMsgActivity activity, User user) {
		this.activity = activity;
		this.user = user;
		this.content = activity.messageInput.getText().toString();
	}

	@Override
	protected String doInBackground(Void... voids) {
		try {
			String url = MUrl.build(MUrl.API_V2 + "/messages/with/" + activity.targetId, "user_id", user.getUid());
			return UserApi.post(url, Collections.singletonMap("content", content));
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if (!activity.isFinishing()) activity.onSendResult(result);
	}
}
