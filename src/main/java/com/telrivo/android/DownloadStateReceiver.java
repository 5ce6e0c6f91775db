package com.telrivo.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sky.manhua.download.DownloadConfig;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.BookDownloadInfo;

/**
 * DownLoadService's broadcasts to DownloadFragmentActivity's shelf, by book name ("facename"):
 * progress, finished (state 1: the book is recorded as downloaded), deleted (state 4) and error.
 */
public class DownloadStateReceiver extends BroadcastReceiver {
	private final DownloadFragmentActivity activity;

	public DownloadStateReceiver(DownloadFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String name = intent.getStringExtra("facename");
		if (DownloadFragmentActivity.downloadList == null || name == null) return;
		for (BookDownloadInfo info : DownloadFragmentActivity.downloadList) {
			if (!name.equals(info.getName())) continue;
			String action = intent.getAction();
			if ("com.telrivo.mydownload.changedownloadsize".equals(action)) {
				info.setState(2);
				info.setDownProgress(intent.getIntExtra("progress", 0));
			} else if ("com.telrivo.mydownload.downloaderror".equals(action)) {
				info.setState(0);
				info.setDownProgress(0);
				if (DownloadConfig.downingFile != null) DownloadConfig.downingFile.remove(name);
				AppUtils.showToast("下载失败");
			} else if (intent.getIntExtra("state", 0) == 1) {
				info.setState(1);
				info.setDownProgress(100);
				if (DownloadConfig.downingFile != null) DownloadConfig.downingFile.remove(name);
				DownloadFragmentActivity.downloadDb.insertFile(info);
			} else {
				info.setState(0);
				info.setDownProgress(0);
			}
		}
		if (DownloadFragmentActivity.shelfAdapter != null) DownloadFragmentActivity.shelfAdapter.notifyDataSetChanged();
	}
}
