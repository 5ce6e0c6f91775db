package com.ixtedex.naocan;

import android.os.Message;

import com.sky.manhua.entity.NaocanTag;
import com.sky.manhua.tool.UserApi;

/** The template categories arrive in the message the handler shows them from. */
public class KeywordsLoadCallback implements UserApi.LoadCallback<String> {
	private final NaocanMubanActivity activity;
	private final Message msg;

	public KeywordsLoadCallback(NaocanMubanActivity activity, Message msg) {
		this.activity = activity;
		this.msg = msg;
	}

	@Override
	public void onSuccess(String data) {
		try {
			msg.obj = UserApi.parseList(data, NaocanTag.class);
			activity.handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
