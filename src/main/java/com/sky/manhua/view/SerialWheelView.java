package com.sky.manhua.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.sky.manhua.entity.ChannelBean;

import java.util.List;

/** A bottom pop-up listing the user's serials to pick one. */
public class SerialWheelView extends PopupWindow {

	public interface OnSerialSelectedListener {
		void onSelected(int index, ChannelBean serial);
	}

	final ListView listView;
	private OnSerialSelectedListener listener;

	public SerialWheelView(Context context, final List<ChannelBean> serials) {
		super(context);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice);
		for (ChannelBean serial : serials) {
			adapter.add(serial.getName());
		}
		listView = new ListView(context);
		listView.setBackgroundColor(Color.WHITE);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listener != null) {
					listener.onSelected(position, serials.get(position));
				}
				dismiss();
			}
		});
		setContentView(listView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(600);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
	}

	public void setSelection(int index) {
		if (index >= 0 && index < listView.getCount()) {
			listView.setItemChecked(index, true);
			listView.setSelection(index);
		}
	}

	public void setListener(OnSerialSelectedListener listener) {
		this.listener = listener;
	}
}
