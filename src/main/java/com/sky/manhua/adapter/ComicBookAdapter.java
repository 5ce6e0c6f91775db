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
import com.sky.manhua.entity.ComicBook;
import com.telrivo.android.ComicInfoListActivity;
import com.telrivo.android.R;

import java.util.ArrayList;

/**
 * 漫画列表：封面、名称、作者、状态；点击打开这部漫画的章节列表
 */
public class ComicBookAdapter extends BaseAdapter {
	private ArrayList<ComicBook> books;
	private Activity activity;

	public ComicBookAdapter(ArrayList<ComicBook> books, Activity activity, ListView listView) {
		this(activity, books);
		addLoadMoreFooter(activity, listView);
	}

	/** 列表底部的“加载更多”行（tag 为 "footview"），滚到底时列表页显示它 */
	static void addLoadMoreFooter(Activity activity, ListView listView) {
		View footer = LayoutInflater.from(activity).inflate(R.layout.comic_list_footer, listView, false);
		footer.setTag("footview");
		footer.setVisibility(View.GONE);
		listView.addFooterView(footer, null, false);
	}

	public ComicBookAdapter(Activity activity, ArrayList<ComicBook> books) {
		this.activity = activity;
		this.books = books;
	}

	public void updateList(ArrayList<ComicBook> books) {
		this.books = books;
		notifyDataSetChanged();
	}

	public int getCount() { return books == null ? 0 : books.size(); }
	public Object getItem(int position) { return books.get(position); }
	public long getItemId(int position) { return position; }

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(activity).inflate(R.layout.comic_book_item, parent, false);
		final ComicBook book = books.get(position);
		((TextView) convertView.findViewById(R.id.comic_book_name)).setText(book.getName());
		((TextView) convertView.findViewById(R.id.comic_book_author)).setText(book.getAuthor());
		((TextView) convertView.findViewById(R.id.comic_book_status)).setText(book.getStatus());
		ImageView cover = (ImageView) convertView.findViewById(R.id.comic_book_cover);
		if (book.getPicUrl() != null && ImageLoader.getInstance().isInited())
			ImageLoader.getInstance().displayImage(book.getPicUrl(), cover);
		else {
			if (ImageLoader.getInstance().isInited())
				ImageLoader.getInstance().cancelDisplayTask(cover);
			cover.setImageDrawable(null);
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(activity, ComicInfoListActivity.class);
				intent.putExtra("comic.book.key", book);
				activity.startActivity(intent);
			}
		});
		return convertView;
	}
}
