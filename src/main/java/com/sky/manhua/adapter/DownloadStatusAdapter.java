package com.sky.manhua.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telrivo.android.R;

import java.util.ArrayList;

/**
 * 下载列表：每行显示名称与删除；下载中的行（download_status_item）还有进度与暂停。
 * 漫画与视频的下载中、已下载列表各自给出名称、进度与按钮要做的事。
 */
public abstract class DownloadStatusAdapter<T> extends BaseAdapter {
	private ArrayList<T> infos;
	private Context context;
	private int layout;

	DownloadStatusAdapter(ArrayList<T> infos, Context context, int layout) {
		this.infos = infos;
		this.context = context;
		this.layout = layout;
	}

	public int getCount() { return infos == null ? 0 : infos.size(); }
	public Object getItem(int position) { return infos.get(position); }
	public long getItemId(int position) { return position; }

	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(layout, parent, false);
		T info = infos.get(position);
		((TextView) convertView.findViewById(R.id.download_item_name)).setText(name(info));
		if (layout == R.layout.download_status_item) {
			((TextView) convertView.findViewById(R.id.download_item_percent)).setText(percent(info) + "%");
			((ProgressBar) convertView.findViewById(R.id.download_item_progress)).setProgress(percent(info));
			convertView.findViewById(R.id.download_item_pause).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					pause(position);
				}
			});
		}
		convertView.findViewById(R.id.download_item_delete).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				delete(position);
			}
		});
		return convertView;
	}

	abstract String name(T info);

	/** 下载中的行的进度（百分比） */
	int percent(T info) { return 0; }

	void pause(int position) {}

	abstract void delete(int position);
}
