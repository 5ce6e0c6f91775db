/*
 * Builds the sticky header item for a list position from the activity's adapter and its idsByDate
 * map.
 */
package com.telrivo.android.module.user.history;

import com.telrivo.android.widget.stickyheader.StickySectionDecoration;
import com.telrivo.android.widget.stickyheader.SectionItem;

class SectionHeaderProvider implements StickySectionDecoration.SectionProvider {
	final HistoryActivity activity;

	SectionHeaderProvider(HistoryActivity activity) {
		this.activity = activity;
	}

	@Override public SectionItem getSectionItem(int position) {
		String date = activity.adapter.getReadDate(position);
		long id = activity.adapter.getItemId(position);
		SectionItem item = new SectionItem(date);
		// For a date whose ids are [7, 3, 9], the row for id 3 gets count 3 and index 1.
		item.setCount(activity.idsByDate.get(date).size());
		item.setIndex(activity.idsByDate.get(date).indexOf(id));
		return item;
	}
}
