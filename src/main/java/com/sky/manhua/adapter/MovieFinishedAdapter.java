package com.sky.manhua.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sky.manhua.entity.MovieInfoLoad;
import com.telrivo.android.MovieFinishedStatusActivity;
import com.telrivo.android.R;

import java.util.ArrayList;

/**
 * 已下载的视频：名称与删除（点击行播放）
 */
public class MovieFinishedAdapter extends BaseAdapter {
	private ArrayList<MovieInfoLoad> infos;
	private MovieFinishedStatusActivity activity;

	public MovieFinishedAdapter(ArrayList<MovieInfoLoad> infos, MovieFinishedStatusActivity activity) {
		this.infos = infos;
		this.activity = activity;
	}

	public int getCount() { return infos == null ? 0 : infos.size(); }
	public Object getItem(int position) { return infos.get(position); }
	public long getItemId(int position) { return position; }

	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(activity).inflate(R.layout.download_finished_item, parent, false);
		MovieInfoLoad info = infos.get(position);
		((TextView) convertView.findViewById(R.id.download_item_name)).setText(info.getContent());
		convertView.findViewById(R.id.download_item_delete).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				activity.deleteInfoload(position);
			}
		});
		return convertView;
	}
}
