package com.sky.manhua.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sky.manhua.entity.ComicInfoLoad;
import com.telrivo.android.ComicFinishedStatusActivity;
import com.telrivo.android.R;

import java.util.ArrayList;

/**
 * 已下载的漫画章节：名称与删除（点击行打开阅读器）
 */
public class ComicInfoLoadAdapter extends BaseAdapter {
	private ArrayList<ComicInfoLoad> infos;
	private ComicFinishedStatusActivity activity;

	public ComicInfoLoadAdapter(ArrayList<ComicInfoLoad> infos, ComicFinishedStatusActivity activity) {
		this.infos = infos;
		this.activity = activity;
	}

	public int getCount() { return infos == null ? 0 : infos.size(); }
	public Object getItem(int position) { return infos.get(position); }
	public long getItemId(int position) { return position; }

	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(activity).inflate(R.layout.download_finished_item, parent, false);
		ComicInfoLoad info = infos.get(position);
		((TextView) convertView.findViewById(R.id.download_item_name)).setText(info.getBookName() + " " + info.getName());
		convertView.findViewById(R.id.download_item_delete).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				activity.deleteInfoload(position);
			}
		});
		return convertView;
	}
}
