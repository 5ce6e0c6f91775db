package com.sky.manhua.adapter;

import com.sky.manhua.entity.ComicInfoLoad;
import com.telrivo.android.ComicLoadingStatusActivity;
import com.telrivo.android.R;

import java.util.ArrayList;

/**
 * 下载中的漫画章节：名称、进度，暂停与删除
 */
public class ComicLoadingAdapter extends DownloadStatusAdapter<ComicInfoLoad> {
	private ComicLoadingStatusActivity activity;

	public ComicLoadingAdapter(ArrayList<ComicInfoLoad> infos, ComicLoadingStatusActivity activity) {
		super(infos, activity, R.layout.download_status_item);
		this.activity = activity;
	}

	String name(ComicInfoLoad info) { return info.getBookName() + " " + info.getName(); }

	int percent(ComicInfoLoad info) { return info.getPercent(); }

	void pause(int position) { activity.pauseInfoload(position); }

	void delete(int position) { activity.deleteInfoload(position); }
}
