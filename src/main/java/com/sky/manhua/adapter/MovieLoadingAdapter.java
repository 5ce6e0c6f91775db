package com.sky.manhua.adapter;

import com.sky.manhua.entity.MovieInfoLoad;
import com.telrivo.android.MovieLoadingStatusActivity;
import com.telrivo.android.R;

import java.util.ArrayList;

/**
 * 下载中的视频：名称、进度，暂停与删除
 */
public class MovieLoadingAdapter extends DownloadStatusAdapter<MovieInfoLoad> {
	private MovieLoadingStatusActivity activity;

	public MovieLoadingAdapter(ArrayList<MovieInfoLoad> infos, MovieLoadingStatusActivity activity) {
		super(infos, activity, R.layout.download_status_item);
		this.activity = activity;
	}

	String name(MovieInfoLoad info) { return info.getContent(); }

	int percent(MovieInfoLoad info) { return info.getPercent(); }

	void pause(int position) { activity.pauseInfoload(position); }

	void delete(int position) { activity.deleteInfoload(position); }
}
