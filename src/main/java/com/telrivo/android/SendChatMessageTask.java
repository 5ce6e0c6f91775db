package com.telrivo.android;

import android.os.AsyncTask;

import com.sky.manhua.entity.Constant;
import com.sky.manhua.entity.MsgChats;
import com.sky.manhua.entity.User;
import com.sky.manhua.tool.UserApi;

import java.util.Collections;

/** PaperChatActivity: sends one message to the dialog (or to the user) and hands the answer text to the screen. */
public class SendChatMessageTask extends AsyncTask<Void, Void, String> {
	private final PaperChatActivity activity;
	private final User user;
	private final String content;
	private final MsgChats message;

	public SendChatMessageTask(PaperChatActivity activity, User user, String content, MsgChats message) {
		this.activity = activity;
		this.user = user;
		this.content = content;
		this.message = message;
	}

	@Override
	protected String doInBackground(Void... voids) {
		try {
			String path = activity.msgUserId > 0 ? "with/" + activity.msgUserId : "dialogs/" + activity.msgId;
			String url = Geft.Chat_Paper() + path + "?client_id=" + Constant.CLIENT_ID + "&user_id=" + user.getUid()
					+ "&access_token=" + user.getToken();
			return UserApi.post(url, Collections.singletonMap("content", content));
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if (!activity.isFinishing()) activity.onSendResult(result, message);
	}
}
