package com.sky.manhua.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sky.manhua.entity.ChannelBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A bottom pop-up to pick a channel: a row of groups (public, history) and the channels of the
 * chosen group below it.
 */
public class ChannelWheelView extends PopupWindow {

	public interface OnWheelViewSelectedListener {
		void onSelected(int group, int index, ChannelBean channel);
	}

	private final ArrayList<String> groups;
	private final HashMap<String, List<ChannelBean>> datas;
	private final ArrayAdapter<String> adapter;
	private final LinearLayout groupRow;
	final ListView listView;
	private int group;
	private OnWheelViewSelectedListener listener;

	public ChannelWheelView(Context context, ArrayList<String> items, HashMap<String, List<ChannelBean>> datas) {
		super(context);
		this.groups = items;
		this.datas = datas;
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		groupRow = new LinearLayout(context);
		for (int i = 0; i < items.size(); i++) {
			TextView tab = new TextView(context);
			tab.setText(items.get(i));
			tab.setPadding(30, 20, 30, 20);
			final int g = i;
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showGroup(g);
				}
			});
			groupRow.addView(tab);
		}
		root.addView(groupRow);
		adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice);
		listView = new ListView(context);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listener != null) {
					listener.onSelected(group, position, channels(group).get(position));
				}
				dismiss();
			}
		});
		root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 600));
		setContentView(root);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		showGroup(0);
	}

	private List<ChannelBean> channels(int g) {
		List<ChannelBean> list = g < groups.size() ? datas.get(groups.get(g)) : null;
		return list == null ? new ArrayList<ChannelBean>() : list;
	}

	private void showGroup(int g) {
		group = g;
		for (int i = 0; i < groupRow.getChildCount(); i++) {
			((TextView) groupRow.getChildAt(i)).setTextColor(i == g ? Color.parseColor("#ff8800") : Color.DKGRAY);
		}
		adapter.clear();
		for (ChannelBean channel : channels(g)) {
			adapter.add(channel.getName());
		}
		listView.clearChoices();
	}

	public void setSelection(int group, int index) {
		showGroup(group);
		if (index >= 0 && index < adapter.getCount()) {
			listView.setItemChecked(index, true);
			listView.setSelection(index);
		}
	}

	public void setOnWheelViewSelectedListener(OnWheelViewSelectedListener listener) {
		this.listener = listener;
	}
}
