package com.sky.manhua.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sky.manhua.download.DownloadConfig;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.BookDownloadInfo;
import com.sky.manhua.tool.DownloadPathUtils;
import com.telrivo.android.DownLoadService;

import java.util.ArrayList;

/**
 * The month's books of the offline store (DownloadFragmentActivity): icon, name, date and a button
 * that starts the book's download in DownLoadService (state 0), shows its progress (2) or that it
 * is downloaded (1).
 */
public class ShelfAdapter extends BaseAdapter {
	private final Activity activity;
	private final ArrayList<BookDownloadInfo> books;

	public ShelfAdapter(Activity activity, ArrayList<BookDownloadInfo> books, ListView listView) {
		this.activity = activity;
		this.books = books;
	}

	@Override
	public int getCount() {
		return books == null ? 0 : books.size();
	}

	@Override
	public BookDownloadInfo getItem(int position) {
		return books.get(position);
	}

	@Override
	public long getItemId(int position) {
		return books.get(position).getId();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LinearLayout row = convertView instanceof LinearLayout ? (LinearLayout) convertView : null;
		if (row == null) {
			row = new LinearLayout(activity);
			int pad = AppUtils.dip2px(activity, 10);
			row.setPadding(pad, pad, pad, pad);
			int size = AppUtils.dip2px(activity, 60);
			row.addView(new ImageView(activity), new LinearLayout.LayoutParams(size, size));
			LinearLayout texts = new LinearLayout(activity);
			texts.setOrientation(LinearLayout.VERTICAL);
			texts.setPadding(pad, 0, pad, 0);
			texts.addView(new TextView(activity));
			texts.addView(new TextView(activity));
			row.addView(texts, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			row.addView(new Button(activity));
		}
		final BookDownloadInfo book = books.get(position);
		ImageLoader.getInstance().displayImage(book.getIconUrl(), (ImageView) row.getChildAt(0));
		LinearLayout texts = (LinearLayout) row.getChildAt(1);
		((TextView) texts.getChildAt(0)).setText(book.getName());
		((TextView) texts.getChildAt(1)).setText(book.getDate());
		Button button = (Button) row.getChildAt(2);
		button.setText(book.getState() == 1 ? "已下载" : book.getState() == 2 ? book.getDownProgress() + "%" : "下载");
		button.setEnabled(book.getState() == 0);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, DownLoadService.class);
				intent.putExtra("path", book.getUrl());
				intent.putExtra("dir", DownloadPathUtils.getDownLoadFileDire());
				intent.putExtra("iconUrl", book.getIconUrl());
				intent.putExtra("fileName", book.getName());
				intent.putExtra("date", book.getDate());
				intent.putExtra("mark", position);
				activity.startService(intent);
				if (DownloadConfig.downingFile != null) DownloadConfig.downingFile.add(book.getName());
				book.setState(2);
				notifyDataSetChanged();
			}
		});
		return row;
	}
}
