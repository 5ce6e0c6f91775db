package com.sky.manhua.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sky.manhua.entity.WebMakerItem;
import com.telrivo.android.R;

import java.util.ArrayList;

/**
 * 网页制作器列表：图标、名称、说明；行的 tag 是制作器的标签
 */
public class WebMakerAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<WebMakerItem> items;

	public WebMakerAdapter(Activity activity, ListView listView, ArrayList<WebMakerItem> items) {
		this.activity = activity;
		this.items = items;
	}

	public int getCount() { return items == null ? 0 : items.size(); }
	public Object getItem(int position) { return items.get(position); }
	public long getItemId(int position) { return position; }

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(activity).inflate(R.layout.webmaker_item, parent, false);
		WebMakerItem item = items.get(position);
		((TextView) convertView.findViewById(R.id.webmaker_item_name)).setText(item.getName());
		((TextView) convertView.findViewById(R.id.webmaker_item_desc)).setText(item.getDescription());
		ImageView icon = (ImageView) convertView.findViewById(R.id.webmaker_item_icon);
		if (item.getIcon() != null && ImageLoader.getInstance().isInited())
			ImageLoader.getInstance().displayImage(item.getIcon(), icon);
		else {
			if (ImageLoader.getInstance().isInited())
				ImageLoader.getInstance().cancelDisplayTask(icon);
			icon.setImageDrawable(null);
		}
		convertView.setTag(item.getTag());
		return convertView;
	}
}
