/*
 * Forwards debounced taps on the series row to MeFragment.onViewClicked, which opens login or all
 * created series depending on profile.
 */
package com.telrivo.android.module.user.me;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SeriesClickListener extends DebouncingOnClickListener {
	final MeFragment_ViewBinding binding;
	final MeFragment fragment;

	SeriesClickListener(MeFragment_ViewBinding binding, MeFragment fragment) {
		this.binding = binding;
		this.fragment = fragment;
	}

	@Override
	public void doClick(View view) {
		fragment.onViewClicked(view);
	}
}
