package com.torbevia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/** The saved pictures of the template maker, one square thumbnail each; a missing folder shows none. */
public class AlbumAdapter extends BaseAdapter {
	private final Context context;
	private final File[] files;
	private final GridView gridView;

	public AlbumAdapter(Context context, File[] files, GridView gridView) {
		this.context = context;
		this.files = files;
		this.gridView = gridView;
	}

	@Override
	public int getCount() {
		return files == null ? 0 : files.length;
	}

	@Override
	public Object getItem(int position) {
		return files[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
		int size = gridView.getWidth() > 0 ? gridView.getWidth() / 3 : AbsListView.LayoutParams.WRAP_CONTENT;
		image.setLayoutParams(new AbsListView.LayoutParams(size, size));
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().displayImage("file://" + files[position].getAbsolutePath(), image);
		}
		return image;
	}
}
