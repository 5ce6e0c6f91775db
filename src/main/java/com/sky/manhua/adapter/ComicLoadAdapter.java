package com.sky.manhua.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.sky.manhua.entity.ComicInfoLoad;
import com.telrivo.android.ComicLoadActivity;

import java.util.ArrayList;

/**
 * 选择要下载的章节：每话一个勾选格，没有资源的不能选
 */
public class ComicLoadAdapter extends BaseAdapter {
	private ArrayList<ComicInfoLoad> infos;
	private ComicLoadActivity activity;

	public ComicLoadAdapter(ArrayList<ComicInfoLoad> infos, ComicLoadActivity activity) {
		this.infos = infos;
		this.activity = activity;
	}

	public void setInfoList(ArrayList<ComicInfoLoad> infos) {
		this.infos = infos;
		notifyDataSetChanged();
	}

	public int getCount() { return infos == null ? 0 : infos.size(); }
	public Object getItem(int position) { return infos.get(position); }
	public long getItemId(int position) { return position; }

	public View getView(int position, View convertView, ViewGroup parent) {
		CheckBox cell = convertView instanceof CheckBox ? (CheckBox) convertView : new CheckBox(activity);
		final ComicInfoLoad info = infos.get(position);
		cell.setOnCheckedChangeListener(null);
		cell.setText(info.getName());
		cell.setEnabled(info.isHasResource());
		cell.setChecked(info.isSelected());
		cell.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				info.setSelected(((CheckBox) v).isChecked());
				activity.refreshSize(info.isSelected());
			}
		});
		return cell;
	}
}
