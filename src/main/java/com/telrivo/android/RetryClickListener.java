package com.telrivo.android;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * The footer's "网络异常,点击重试!" of MoviesActivity and PopularActivity: shows the spinner again and asks for the failed page once more.
 * The other screens' retry listeners extend it with their own {@link #retry}.
 */
public class RetryClickListener implements View.OnClickListener {
	private final TextView tipView;
	private final View footView;
	private final String loadingText;
	private final int barId;

	public RetryClickListener(Object callback, TextView tipView, View footView) {
		this(tipView, footView, "正在加载...", R.id.secondBar);
	}

	protected RetryClickListener(TextView tipView, View footView, String loadingText, int barId) {
		this.tipView = tipView;
		this.footView = footView;
		this.loadingText = loadingText;
		this.barId = barId;
	}

	@Override
	public void onClick(View v) {
		tipView.setClickable(false);
		tipView.setText(loadingText);
		footView.findViewById(barId).setVisibility(View.VISIBLE);
		retry(footView.getContext());
	}

	/** Asks the footer's screen for the failed page once more. */
	protected void retry(Context screen) {
		// hasLoadError is set, so the next-page load retries the failed page.
		if (screen instanceof PopularActivity) ((PopularActivity) screen).nextPage();
		else ((MoviesActivity) screen).nextPage();
	}
}
