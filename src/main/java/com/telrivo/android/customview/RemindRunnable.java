package com.telrivo.android.customview;

/** Takes ChannelDetailsListView's reminder header away again, 3 s after showRemindTv. */
public class RemindRunnable implements Runnable {
	private final ChannelDetailsListView listView;

	public RemindRunnable(ChannelDetailsListView listView) {
		this.listView = listView;
	}

	public void run() {
		if (listView.remindShown) {
			listView.removeHeaderView(listView.remindTextView);
			listView.remindShown = false;
		}
	}
}
