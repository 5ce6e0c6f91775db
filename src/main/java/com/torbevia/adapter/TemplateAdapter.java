package com.torbevia.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.torbevia.constants.MaskTemplate;

import java.util.ArrayList;

/** The stored mask templates, one square thumbnail of each composed picture; the item id is the template's ID. */
public class TemplateAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<MaskTemplate> templates;
	private final GridView gridView;

	public TemplateAdapter(Context context, ArrayList<MaskTemplate> templates, GridView gridView) {
		this.context = context;
		this.templates = templates;
		this.gridView = gridView;
	}

	@Override
	public int getCount() {
		return templates.size();
	}

	@Override
	public Object getItem(int position) {
		return templates.get(position);
	}

	@Override
	public long getItemId(int position) {
		return templates.get(position).ID;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
		int size = gridView.getWidth() > 0 ? gridView.getWidth() / 3 : AbsListView.LayoutParams.WRAP_CONTENT;
		image.setLayoutParams(new AbsListView.LayoutParams(size, size));
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		String path = templates.get(position).fullPath;
		image.setImageBitmap(path == null ? null : BitmapFactory.decodeFile(path));
		return image;
	}
}
