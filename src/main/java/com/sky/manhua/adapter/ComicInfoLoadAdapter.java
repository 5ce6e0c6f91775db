package com.sky.manhua.adapter;

import com.sky.manhua.entity.ComicInfoLoad;
import com.telrivo.android.ComicFinishedStatusActivity;
import com.telrivo.android.R;

import java.util.ArrayList;

/**
 * 已下载的漫画章节：名称与删除（点击行打开阅读器）
 */
public class ComicInfoLoadAdapter extends DownloadStatusAdapter<ComicInfoLoad> {
	private ComicFinishedStatusActivity activity;

	public ComicInfoLoadAdapter(ArrayList<ComicInfoLoad> infos, ComicFinishedStatusActivity activity) {
		super(infos, activity, R.layout.download_finished_item);
		this.activity = activity;
	}

	String name(ComicInfoLoad info) { return info.getBookName() + " " + info.getName(); }

	void delete(int position) { activity.deleteInfoload(position); }
}
