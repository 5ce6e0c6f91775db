package com.telrivo.android.my;

import android.view.View;
import android.widget.TextView;

/** The footer's "网络异常,点击重试!": shows the spinner again and asks FriendsFunsActivity for the failed page once more. */
public class RetryClickListener implements View.OnClickListener {
	private final TextView tipView;
	private final View footView;

	public RetryClickListener(Object callback, TextView tipView, View footView) {
		this.tipView = tipView;
		this.footView = footView;
	}

	@Override
	public void onClick(View v) {
		tipView.setClickable(false);
		tipView.setText("");
		footView.findViewById(com.telrivo.android.R.id.footer_bar).setVisibility(View.VISIBLE);
		((FriendsFunsActivity) footView.getContext()).loadData(false, false, false);
	}
}
