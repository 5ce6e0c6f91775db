package com.telrivo.android.my;

import android.content.DialogInterface;

import com.sky.manhua.entity.SmallNote;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;

/** "确定" on "删除该消息？": deletes the dialog at position on the server, then takes it off the list. */
public class DeleteConfirmListener implements DialogInterface.OnClickListener {
	private SmallNoteFragment fragment;
	private SmallNoteRecyclerViewActivity activity;
	private final int position;

	public DeleteConfirmListener(SmallNoteFragment fragment, int position) {
		this.fragment = fragment;
		this.position = position;
	}

	public DeleteConfirmListener(SmallNoteRecyclerViewActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		final ArrayList<SmallNote.SmallNoteItem> items = fragment != null ? fragment.items : activity.items;
		if (position < 0 || position >= items.size()) return;
		final SmallNote.SmallNoteItem item = items.get(position);
		String url = fragment != null ? fragment.getDeleteUrl(position) : activity.getDeleteUrl(position);
		HttpUtils.doPost(url, new HashMap<String, String>(), new HttpUtils.HttpCallBack() {
			@Override
			public void success(String result) {
				items.remove(item);
				if (fragment != null) {
					fragment.adapter.notifyDataSetChanged();
				} else {
					activity.adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void fail(int code) {
				AppUtils.showToast("删除失败");
			}
		});
	}
}
