/*
 * Forwards taps on the history screen's back button to HistoryActivity.onClick;
 * DebouncingOnClickListener filters out rapid repeat taps.
 */
package com.telrivo.android.module.user.history;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BackClickListener extends DebouncingOnClickListener {
	final HistoryActivity_ViewBinding binding;
	final HistoryActivity activity;

	BackClickListener(HistoryActivity_ViewBinding binding, HistoryActivity activity) {
		this.binding = binding;
		this.activity = activity;
	}

	@Override
	public void doClick(View view) {
		activity.onClick(view);
	}
}
