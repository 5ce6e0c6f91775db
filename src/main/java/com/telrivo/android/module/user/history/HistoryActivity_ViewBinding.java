/*
 * Binds HistoryActivity's views from a source view and attaches the back-button listener; unbind
 * reverses both steps. The one-argument constructor uses the window's decor view as the source.
 */
package com.telrivo.android.module.user.history;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrivo.android.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HistoryActivity_ViewBinding implements Unbinder {
	private HistoryActivity target;

	private View btnBackView;

	@UiThread
	public HistoryActivity_ViewBinding(HistoryActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public HistoryActivity_ViewBinding(final HistoryActivity target, View source) {
		this.target = target;

		View view;
		// Optional lookups leave the field null when the id is absent; required lookups throw
		// instead.
		target.mRcvUpdate = Utils.findOptionalViewAsType(source, R.id.rcv_update, "field 'mRcvUpdate'", RecyclerView.class);
		target.mRefreshContainer = Utils.findOptionalViewAsType(source, R.id.refresh_container, "field 'mRefreshContainer'", SmartRefreshLayout.class);
		target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", LinearLayout.class);
		view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
		// Kept so unbind can detach the listener.
		btnBackView = view;
		view.setOnClickListener(new BackClickListener(this, target));
	}

	@Override
	@CallSuper
	public void unbind() {
		HistoryActivity target = this.target;
		// A second unbind call fails here, because the first call cleared target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mRcvUpdate = null;
		target.mRefreshContainer = null;
		target.mToolbar = null;

		btnBackView.setOnClickListener(null);
		btnBackView = null;
	}
}
