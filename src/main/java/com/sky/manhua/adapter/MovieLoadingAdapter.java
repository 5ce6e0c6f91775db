package com.sky.manhua.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sky.manhua.entity.MovieInfoLoad;
import com.telrivo.android.MovieLoadingStatusActivity;
import com.telrivo.android.R;

import java.util.ArrayList;

/**
 * 下载中的视频：名称、进度，暂停与删除
 */
public class MovieLoadingAdapter extends BaseAdapter {
	private ArrayList<MovieInfoLoad> infos;
	private MovieLoadingStatusActivity activity;

	public MovieLoadingAdapter(ArrayList<MovieInfoLoad> infos, MovieLoadingStatusActivity activity) {
		this.infos = infos;
		this.activity = activity;
	}

	public int getCount() { return infos == null ? 0 : infos.size(); }
	public Object getItem(int position) { return infos.get(position); }
	public long getItemId(int position) { return position; }

	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(activity).inflate(R.layout.download_status_item, parent, false);
		MovieInfoLoad info = infos.get(position);
		((TextView) convertView.findViewById(R.id.download_item_name)).setText(info.getContent());
		((TextView) convertView.findViewById(R.id.download_item_percent)).setText(info.getPercent() + "%");
		((ProgressBar) convertView.findViewById(R.id.download_item_progress)).setProgress(info.getPercent());
		convertView.findViewById(R.id.download_item_pause).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				activity.pauseInfoload(position);
			}
		});
		convertView.findViewById(R.id.download_item_delete).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				activity.deleteInfoload(position);
			}
		});
		return convertView;
	}
}
