package com.sky.manhua.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sky.manhua.entity.ComicInfo;
import com.sky.manhua.util.ReaderState;
import com.telrivo.android.ComicInfoListActivity;
import com.telrivo.android.ComicReaderFragmentActivity;

import java.util.ArrayList;

/**
 * 章节格子：章节名，读过的标“上次读到”，已下载的标“已下载”；点击从这一话开始阅读
 */
public class ComicInfoAdapter extends BaseAdapter {
	private ArrayList<ComicInfo> infos;
	private ComicInfoListActivity activity;

	public ComicInfoAdapter(ArrayList<ComicInfo> infos, ComicInfoListActivity activity) {
		this.infos = infos;
		this.activity = activity;
	}

	public void setInfoList(ArrayList<ComicInfo> infos) {
		this.infos = infos;
		notifyDataSetChanged();
	}

	public int getCount() { return infos == null ? 0 : infos.size(); }
	public Object getItem(int position) { return infos.get(position); }
	public long getItemId(int position) { return position; }

	public View getView(final int position, View convertView, ViewGroup parent) {
		TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
		ComicInfo info = infos.get(position);
		String text = info.getName();
		if (info.isHistory())
			text += "\n上次读到";
		else if (info.getLoadStatus() == 100)
			text += "\n已下载";
		cell.setText(text);
		cell.setPadding(8, 16, 8, 16);
		cell.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ReaderState.setInfoList(infos);
				ReaderState.setCurrentInfoPos(position);
				activity.startActivity(new Intent(activity, ComicReaderFragmentActivity.class));
			}
		});
		return cell;
	}
}
