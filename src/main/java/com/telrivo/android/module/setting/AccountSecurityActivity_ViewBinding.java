/*
 * Connects an AccountSecurityActivity to its layout. Views that are both fields and click targets
 * are found once, cast to the field type and given a debouncing listener that calls onViewClicked;
 * back and account are click targets only. unbind nulls the six fields, detaches all six listeners
 * and throws if called again.
 */
package com.telrivo.android.module.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrivo.android.R;
import com.telrivo.android.widget.TipView;

public class AccountSecurityActivity_ViewBinding implements Unbinder {
	private AccountSecurityActivity target;

	/**
	 * Each of these six references is kept only so unbind can detach the listener set on that
	 * view.
	 */
	private View viewTpPhone;

	private View viewTvWeibo;

	private View viewTvQq;

	private View viewBtnUnregister;

	private View viewBtnBack;

	private View viewBtnAccount;

	@UiThread public AccountSecurityActivity_ViewBinding(AccountSecurityActivity target) {
		// Uses the decor view as the search root, so ids anywhere in the activity window resolve.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread public AccountSecurityActivity_ViewBinding(final AccountSecurityActivity target, View source) {
		this.target = target;

		View view;
		target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", LinearLayout.class);
		target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
		// A single lookup serves both the field and the click handler. The view is found once,
		// then castView checks that it is a TipView before assigning it.
		view = Utils.findRequiredView(source, R.id.tp_phone, "field 'tpPhone' and method 'onViewClicked'");
		target.tpPhone = Utils.castView(view, R.id.tp_phone, "field 'tpPhone'", TipView.class);
		viewTpPhone = view;
		// Every listener forwards the clicked view itself, so onViewClicked tells the sources
		// apart by view id.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p_v) {
				target.onViewClicked(p_v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_weibo, "field 'tvWeibo' and method 'onViewClicked'");
		target.tvWeibo = Utils.castView(view, R.id.tv_weibo, "field 'tvWeibo'", TextView.class);
		viewTvWeibo = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p_v) {
				target.onViewClicked(p_v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_qq, "field 'tvQq' and method 'onViewClicked'");
		target.tvQq = Utils.castView(view, R.id.tv_qq, "field 'tvQq'", TextView.class);
		viewTvQq = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p_v) {
				target.onViewClicked(p_v);
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_unregister, "field 'btnUnregister' and method 'onViewClicked'");
		target.btnUnregister = Utils.castView(view, R.id.btn_unregister, "field 'btnUnregister'", RelativeLayout.class);
		viewBtnUnregister = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p_v) {
				target.onViewClicked(p_v);
			}
		});
		// btn_back and btn_account have no field in the activity, so their views are held only
		// here.
		view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
		viewBtnBack = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p_v) {
				target.onViewClicked(p_v);
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_account, "method 'onViewClicked'");
		viewBtnAccount = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p_v) {
				target.onViewClicked(p_v);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		AccountSecurityActivity target = this.target;
		// The stored target doubles as the bound flag: null means unbind has already run.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Nulling the fields stops the activity from holding views after unbinding.
		target.mToolbar = null;
		target.tvId = null;
		target.tpPhone = null;
		target.tvWeibo = null;
		target.tvQq = null;
		target.btnUnregister = null;

		// Detaching each listener releases the anonymous classes that captured the activity as
		// final target.
		viewTpPhone.setOnClickListener(null);
		viewTpPhone = null;
		viewTvWeibo.setOnClickListener(null);
		viewTvWeibo = null;
		viewTvQq.setOnClickListener(null);
		viewTvQq = null;
		viewBtnUnregister.setOnClickListener(null);
		viewBtnUnregister = null;
		viewBtnBack.setOnClickListener(null);
		viewBtnBack = null;
		viewBtnAccount.setOnClickListener(null);
		viewBtnAccount = null;
	}
}
