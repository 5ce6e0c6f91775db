/*
 * Forwards debounced taps on the login button to MeFragment.onViewClicked, where the view id
 * decides the action.
 */
package com.telrivo.android.module.user.me;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LoginClickListener extends DebouncingOnClickListener {
	final MeFragment_ViewBinding binding;
	final MeFragment fragment;

	LoginClickListener(MeFragment_ViewBinding binding, MeFragment fragment) {
		this.binding = binding;
		this.fragment = fragment;
	}

	@Override
	public void doClick(View view) {
		fragment.onViewClicked(view);
	}
}
