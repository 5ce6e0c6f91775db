package com.telrivo.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sky.manhua.adapter.ComicBookAdapter;
import com.sky.manhua.entity.ComicBook;
import com.sky.manhua.util.DataLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 漫画首页“查看全部”：一个分区（"type"）的全部漫画，标题为 "title"
 */
public class ComicBookListActivity extends Activity {
	private static final String API = "http://api.comic-app.example/api/v1/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comic_book_list_activity);
		int type = getIntent().getIntExtra("type", 1);
		((TextView) findViewById(R.id.title_tv)).setText(getIntent().getStringExtra("title"));
		findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		final ListView listView = (ListView) findViewById(R.id.comic_book_lv);
		final ComicBookAdapter adapter = new ComicBookAdapter(this, new ArrayList<ComicBook>());
		listView.setAdapter(adapter);
		DataLoader.DataCallback callback = new DataLoader.DataCallback() {
			@SuppressWarnings("unchecked")
			public void dataBack(String tag, List<?> list) {
				findViewById(R.id.load_layout).setVisibility(View.GONE);
				if (list == null || list.isEmpty())
					findViewById(R.id.no_data).setVisibility(View.VISIBLE);
				else
					adapter.updateList(new ArrayList<ComicBook>((List<ComicBook>) list));
			}
		};
		String user = ApplicationContext.user != null ? "user_id=" + ApplicationContext.user.getUid() : "";
		if (type == -1)
			new DataLoader().loadComicFavor(API + "favorites.json?" + user, callback, this);
		else if (type > 100)
			new DataLoader().loadComicBook(API + "fresh_list.json?type=" + (type - 100), callback);
		else
			new DataLoader().loadComicBook(API + "hot/" + type + ".json?" + user, callback);
	}
}
