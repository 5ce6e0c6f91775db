package com.sky.manhua.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.DownloadDatabase;
import com.sky.manhua.tool.BookDownloadInfo;
import com.sky.manhua.tool.DownloadPathUtils;
import com.telrivo.android.R;

import java.io.File;
import java.util.ArrayList;

/**
 * My downloads (MyDownLoadActivity): each downloaded book's name and date; in edit mode each row
 * has a delete button that removes the file and its record. The list may be null (nothing downloaded).
 */
public class MyDownloadAdapter extends BaseAdapter {
	private final Activity activity;
	private final ArrayList<? extends BookDownloadInfo> files;
	private boolean isEdit;

	public MyDownloadAdapter(Activity activity, ArrayList<? extends BookDownloadInfo> files, ListView listView) {
		this.activity = activity;
		this.files = files;
	}

	public void setIsEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}

	@Override
	public int getCount() {
		return files == null ? 0 : files.size();
	}

	@Override
	public BookDownloadInfo getItem(int position) {
		return files.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row = convertView instanceof LinearLayout ? (LinearLayout) convertView : null;
		if (row == null) {
			row = new LinearLayout(activity);
			int pad = AppUtils.dip2px(activity, 10);
			row.setPadding(pad, pad, pad, pad);
			TextView name = new TextView(activity);
			row.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			row.addView(new TextView(activity));
			Button delete = new Button(activity);
			delete.setText(R.string.media_delete);
			row.addView(delete);
		}
		final BookDownloadInfo file = files.get(position);
		((TextView) row.getChildAt(0)).setText(file.getName());
		((TextView) row.getChildAt(1)).setText(file.getDate());
		View delete = row.getChildAt(2);
		delete.setVisibility(isEdit ? View.VISIBLE : View.GONE);
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new File(DownloadPathUtils.getDownLoadFilePath(file.getName())).delete();
				DownloadDatabase db = new DownloadDatabase(activity);
				db.deleteFileName(file.getName());
				db.close();
				files.remove(file);
				notifyDataSetChanged();
			}
		});
		return row;
	}
}
