package com.telrivo.android;

import android.os.AsyncTask;

import com.sky.manhua.entity.Constant;
import com.sky.manhua.entity.MsgChats;
import com.sky.manhua.entity.User;
import com.telrivo.server.ApiHost;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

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
			HttpURLConnection c = (HttpURLConnection) new URL(ApiHost.url(url)).openConnection();
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			OutputStream out = c.getOutputStream();
			out.write(("content=" + URLEncoder.encode(content, "UTF-8")).getBytes("UTF-8"));
			out.close();
			InputStream in = c.getResponseCode() / 100 == 2 ? c.getInputStream() : c.getErrorStream();
			if (in == null) return null;
			String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			in.close();
			return body;
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if (!activity.isFinishing()) activity.onSendResult(result, message);
	}
}
