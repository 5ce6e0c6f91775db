package com.telrivo.android;

import android.os.Handler;
import android.os.Message;

/**
 * 视频下载进度消息：刷新下载中列表（进度写在数据库，重新读取）
 */
public class LoadingStatusHandler extends Handler {
	private MovieLoadingStatusActivity activity;

	public LoadingStatusHandler(MovieLoadingStatusActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg == null || activity.adapter == null)
			return;
		switch (msg.what) {
		case MovieLoadingStatusActivity.MESSAGE_CHANGE_DOWMLOAD_STATE:
		case MovieLoadingStatusActivity.MESSAGE_CHANGE_DOWMLOAD_SIZE:
			int id = msg.getData().getInt("id");
			for (com.sky.manhua.entity.MovieInfoLoad info : activity.infoList)
				if (info.getId() == id)
					info.setPercent(msg.getData().getInt("size"));
			activity.adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
}
