package com.telrivo.android;

import android.os.AsyncTask;

import com.sky.manhua.entity.MUrl;
import com.sky.manhua.entity.User;
import com.telrivo.server.ApiHost;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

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
			HttpURLConnection c = (HttpURLConnection) new URL(ApiHost.url(url)).openConnection();
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			OutputStream out = c.getOutputStream();
			out.write(("content=" + URLEncoder.encode(content, "UTF-8")).getBytes("UTF-8"));
			out.close();
			InputStream in = c.getResponseCode() / 100 == 2 ? c.getInputStream() : c.getErrorStream();
			if (in == null) return null;
			Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
			String body = s.hasNext() ? s.next() : "";
			in.close();
			return body;
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if (!activity.isFinishing()) activity.onSendResult(result);
	}
}
