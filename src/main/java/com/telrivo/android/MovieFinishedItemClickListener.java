package com.telrivo.android;

import android.view.View;
import android.widget.AdapterView;

/**
 * 点击已下载的视频：播放
 */
public class MovieFinishedItemClickListener implements AdapterView.OnItemClickListener {
	private MovieFinishedStatusActivity activity;

	public MovieFinishedItemClickListener(MovieFinishedStatusActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.playMovie(position);
	}
}
