package com.telrivo.android;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sky.manhua.entity.CheckinCalendar;

/**
 * CheckinActivity's month grid: one cell a day with its award and day number. A checked day shows
 * the tick; a past day not checked offers a re-check-in of that day.
 */
public class CheckinGridAdapter extends BaseAdapter {
	private final CheckinActivity activity;

	public CheckinGridAdapter(CheckinActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		if (activity.checkinNotes == null || activity.checkinNotes.getCheckinCalendars() == null) return 0;
		return activity.checkinNotes.getCheckinCalendars().size();
	}

	@Override
	public Object getItem(int position) {
		return activity.checkinNotes.getCheckinCalendars().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CheckinActivity.CheckinItemHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_checkin_grid, parent, false);
			holder = activity.new CheckinItemHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (CheckinActivity.CheckinItemHolder) convertView.getTag();
		}
		final int day = position + 1;
		CheckinCalendar calendar = (CheckinCalendar) getItem(position);
		holder.countText.setText("" + calendar.getTotalAwards());
		holder.dateText.setText("" + day);
		boolean checked = activity.checkinNotes.getCheckedList() != null && activity.checkinNotes.getCheckedList().contains(day);
		holder.signedTip.setVisibility(checked ? View.VISIBLE : View.GONE);
		boolean missed = !checked && position < activity.today;
		holder.checkinBtnLine.setVisibility(missed ? View.VISIBLE : View.GONE);
		holder.recheckinBtn.setVisibility(missed ? View.VISIBLE : View.GONE);
		holder.recheckinBtn.setOnClickListener(missed ? new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.recheckin(day);
			}
		} : null);
		return convertView;
	}
}
