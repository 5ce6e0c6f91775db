package com.sky.manhua.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sky.manhua.entity.ComicSubject;
import com.telrivo.android.ComicSubjectDetailActivity;
import com.telrivo.android.R;

import java.util.ArrayList;

/**
 * 漫画专题列表：封面、名称、说明；点击打开专题里的漫画
 */
public class ComicSubjectAdapter extends BaseAdapter {
	private ArrayList<ComicSubject> subjects;
	private Activity activity;

	public ComicSubjectAdapter(ArrayList<ComicSubject> subjects, Activity activity, ListView listView) {
		this.subjects = subjects;
		this.activity = activity;
		ComicBookAdapter.addLoadMoreFooter(activity, listView);
	}

	public int getCount() { return subjects == null ? 0 : subjects.size(); }
	public Object getItem(int position) { return subjects.get(position); }
	public long getItemId(int position) { return position; }

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(activity).inflate(R.layout.comic_book_item, parent, false);
		final ComicSubject subject = subjects.get(position);
		((TextView) convertView.findViewById(R.id.comic_book_name)).setText(subject.getName());
		((TextView) convertView.findViewById(R.id.comic_book_author)).setText(subject.getInfo());
		ImageView cover = (ImageView) convertView.findViewById(R.id.comic_book_cover);
		if (subject.getCover_path() != null && ImageLoader.getInstance().isInited())
			ImageLoader.getInstance().displayImage(subject.getCover_path(), cover);
		else {
			if (ImageLoader.getInstance().isInited())
				ImageLoader.getInstance().cancelDisplayTask(cover);
			cover.setImageDrawable(null);
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(activity, ComicSubjectDetailActivity.class);
				intent.putExtra("id", subject.getId());
				intent.putExtra("name", subject.getName());
				intent.putExtra("des", subject.getInfo());
				activity.startActivity(intent);
			}
		});
		return convertView;
	}
}
