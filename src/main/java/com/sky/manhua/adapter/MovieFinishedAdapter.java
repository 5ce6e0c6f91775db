package com.sky.manhua.adapter;

import com.sky.manhua.entity.MovieInfoLoad;
import com.telrivo.android.MovieFinishedStatusActivity;
import com.telrivo.android.R;

import java.util.ArrayList;

/**
 * 已下载的视频：名称与删除（点击行播放）
 */
public class MovieFinishedAdapter extends DownloadStatusAdapter<MovieInfoLoad> {
	private MovieFinishedStatusActivity activity;

	public MovieFinishedAdapter(ArrayList<MovieInfoLoad> infos, MovieFinishedStatusActivity activity) {
		super(infos, activity, R.layout.download_finished_item);
		this.activity = activity;
	}

	String name(MovieInfoLoad info) { return info.getContent(); }

	void delete(int position) { activity.deleteInfoload(position); }
}
