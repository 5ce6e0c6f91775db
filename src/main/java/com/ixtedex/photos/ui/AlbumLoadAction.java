package com.ixtedex.photos.ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtedex.photos.PhotosSelectActivity;
import com.ixtedex.photos.model.AlbumInfo;

import java.util.List;

import rx.functions.Action1;

/** Lists the albums found; tapping one shows its pictures in the photo picker. */
public class AlbumLoadAction implements Action1<List<AlbumInfo>> {
	private final PhotoAlbumActivity activity;
	private final ListView listView;

	public AlbumLoadAction(PhotoAlbumActivity activity, ListView listView) {
		this.activity = activity;
		this.listView = listView;
	}

	@Override
	public void call(final List<AlbumInfo> albums) {
		activity.swipeRefresh.setRefreshing(false);
		listView.setAdapter(new ArrayAdapter<AlbumInfo>(activity, android.R.layout.simple_list_item_1, albums) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = (TextView) super.getView(position, convertView, parent);
				AlbumInfo album = albums.get(position);
				view.setText(album.getName() + " (" + album.count + ")");
				return view;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(activity, PhotosSelectActivity.class);
				intent.putExtra("code", 100);
				intent.putExtra("folderPath", albums.get(position).path);
				intent.putExtra(PhotosSelectActivity.NUM_PIC_SELECT, activity.maxSelectCount);
				activity.startActivity(intent);
				activity.finish();
			}
		});
	}
}
