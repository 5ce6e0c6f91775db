package com.telrivo.android;

import android.content.DialogInterface;

import com.sky.manhua.db.DbService;
import com.sky.manhua.util.MovieDownloadState;

/**
 * 确认删除下载中的视频：停止下载并删除记录
 */
public class LoadingDeleteConfirmListener implements DialogInterface.OnClickListener {
	private MovieLoadingStatusActivity activity;
	private int index;

	public LoadingDeleteConfirmListener(MovieLoadingStatusActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			int movieId = activity.infoList.get(index).getId();
			if (MovieDownloadState.getServiceListener() != null)
				MovieDownloadState.getServiceListener().onStopDownload(movieId);
			DbService.deleteMovieLoad(movieId);
			activity.infoList.remove(index);
			activity.adapter.notifyDataSetChanged();
		} catch (Exception e) {
		}
	}
}
