/*
 * Connects a BindPhoneActivity to its layout. Three input and toolbar views become fields, and
 * send, bind and back get debouncing listeners that call onViewClicked. unbind nulls the five
 * fields, detaches the three listeners and throws if called a second time.
 */
package com.telrivo.android.module.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrivo.android.R;

public class BindPhoneActivity_ViewBinding implements Unbinder {
	private BindPhoneActivity target;

	/**
	 * Kept only so unbind can detach the listener set on this view.
	 */
	private View viewTvSendVcode;

	private View viewToolbarBind;

	private View viewBtnBack;

	@UiThread public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
		// Uses the decor view as the search root, so ids anywhere in the activity window resolve.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
		this.target = target;

		View view;
		target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", LinearLayout.class);
		target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
		target.etVcode = Utils.findRequiredViewAsType(source, R.id.et_vcode, "field 'etVcode'", EditText.class);
		// Found once for both roles: castView checks that the view is a TextView before it becomes
		// tvSendVcode and gets its click listener.
		view = Utils.findRequiredView(source, R.id.tv_send_vcode, "field 'tvSendVcode' and method 'onViewClicked'");
		target.tvSendVcode = Utils.castView(view, R.id.tv_send_vcode, "field 'tvSendVcode'", TextView.class);
		viewTvSendVcode = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p_v) {
				target.onViewClicked(p_v);
			}
		});
		// The toolbar_bind id is stored in the field tvBind, which setBindEnabled toggles.
		view = Utils.findRequiredView(source, R.id.toolbar_bind, "field 'tvBind' and method 'onViewClicked'");
		target.tvBind = Utils.castView(view, R.id.toolbar_bind, "field 'tvBind'", TextView.class);
		viewToolbarBind = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p_v) {
				target.onViewClicked(p_v);
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
		viewBtnBack = view;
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
		BindPhoneActivity target = this.target;
		// A null target means unbind already ran; a second call throws instead of clearing again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mToolbar = null;
		target.etPhone = null;
		target.etVcode = null;
		target.tvSendVcode = null;
		target.tvBind = null;

		// Detaching the listeners releases the anonymous classes that captured the activity.
		viewTvSendVcode.setOnClickListener(null);
		viewTvSendVcode = null;
		viewToolbarBind.setOnClickListener(null);
		viewToolbarBind = null;
		viewBtnBack.setOnClickListener(null);
		viewBtnBack = null;
	}
}
