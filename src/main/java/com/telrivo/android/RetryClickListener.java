package com.telrivo.android;

import android.view.View;
import android.widget.TextView;

/** The footer's "网络异常,点击重试!" of MoviesActivity and PopularActivity: shows the spinner again and asks for the failed page once more. */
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
		tipView.setText("正在加载...");
		footView.findViewById(R.id.secondBar).setVisibility(View.VISIBLE);
		// hasLoadError is set, so the next-page load retries the failed page.
		if (footView.getContext() instanceof PopularActivity) ((PopularActivity) footView.getContext()).nextPage();
		else ((MoviesActivity) footView.getContext()).nextPage();
	}
}
