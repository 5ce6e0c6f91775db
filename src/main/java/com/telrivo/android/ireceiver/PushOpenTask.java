package com.telrivo.android.ireceiver;

import android.content.Context;
import android.content.Intent;

import com.telrivo.android.MainTabHostActivity;

/**
 * 应用已启动时打开推送：把推送的类型与参数交给主界面（它按 type 打开对应页面），并把任务切到前台
 */
public class PushOpenTask implements Runnable {
	private XiaomiReceiver receiver;
	private String type;
	private Context context;
	private Intent intent;
	private int seriesId;
	private int articleId;
	private int id;

	public PushOpenTask(XiaomiReceiver receiver, String type, Context context, Intent intent, int seriesId, int articleId, int id) {
		this.receiver = receiver;
		this.type = type;
		this.context = context;
		this.intent = intent;
		this.seriesId = seriesId;
		this.articleId = articleId;
		this.id = id;
	}

	@Override
	public void run() {
		intent.setClass(context, MainTabHostActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("type", type);
		intent.putExtra("articleId", articleId);
		intent.putExtra("id", id);
		intent.putExtra("series_id", seriesId);
		context.startActivity(intent);
		receiver.moveTaskToFront(context);
	}
}
