package com.sky.manhua.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sky.manhua.entity.SeriesItem;
import com.sky.manhua.tool.AppUtils;
import com.telrivo.android.SeriesInfoListActivity;

import java.util.ArrayList;

/**
 * The episodes of a series as "第N话" tiles, the one last read in red. A tap opens the episode in
 * SingleArticleActivity and records it as read; nextPopu/prePopu open the episode after/before the
 * open one, resetIndex forgets it.
 */
public class SeriesInfoAdapter extends BaseAdapter {
	private ArrayList<SeriesItem> infoList;
	private final Activity activity;
	private final int seriesId;
	private int index = -1;

	public SeriesInfoAdapter(ArrayList<SeriesItem> infoList, Activity activity, int seriesId) {
		this.infoList = infoList;
		this.activity = activity;
		this.seriesId = seriesId;
	}

	public void setInfoList(ArrayList<SeriesItem> infoList) {
		this.infoList = infoList;
		notifyDataSetChanged();
	}

	public void nextPopu() {
		if (index >= 0 && index + 1 < infoList.size()) open(index + 1);
	}

	public void prePopu() {
		if (index > 0) open(index - 1);
	}

	public void resetIndex() {
		index = -1;
	}

	void open(int position) {
		index = position;
		SeriesItem item = infoList.get(position);
		if (activity instanceof SeriesInfoListActivity) ((SeriesInfoListActivity) activity).refreshReaded(item, seriesId);
		Intent intent = new Intent().setClassName(activity, "com.telrivo.android.SingleArticleActivity");
		intent.putExtra("articleId", item.getArticleId());
		intent.putExtra("seriesId", seriesId);
		intent.putExtra("title", "第" + item.getNo() + "话");
		activity.startActivity(intent);
	}

	@Override
	public int getCount() {
		return infoList.size();
	}

	@Override
	public SeriesItem getItem(int position) {
		return infoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return infoList.get(position).getArticleId();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TextView tile = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
		int pad = AppUtils.dip2px(activity, 8);
		tile.setPadding(pad, pad, pad, pad);
		tile.setGravity(Gravity.CENTER);
		SeriesItem item = infoList.get(position);
		tile.setText("第" + item.getNo() + "话");
		tile.setTextColor(item.isHistory() ? Color.RED : Color.BLACK);
		tile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open(position);
			}
		});
		return tile;
	}
}
