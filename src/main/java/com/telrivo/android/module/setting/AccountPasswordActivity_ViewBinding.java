/*
 * Connects an AccountPasswordActivity to its layout. The constructor finds each view by id, stores
 * it in the activity's package-visible fields and routes clicks on btn_back and toolbar_save to
 * onViewClicked. unbind reverses this by nulling those fields and detaching both listeners, and it
 * may run only once per binding.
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

public class AccountPasswordActivity_ViewBinding implements Unbinder {
	/**
	 * Set to null by unbind, which is how a second unbind call is detected.
	 */
	private AccountPasswordActivity target;

	/**
	 * Held only so unbind can remove the click listener attached in the constructor.
	 */
	private View viewToolbarSave;

	private View viewBtnBack;

	@UiThread public AccountPasswordActivity_ViewBinding(AccountPasswordActivity target) {
		// Uses the window's decor view as the root, so every id is searched across the whole
		// activity window.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread public AccountPasswordActivity_ViewBinding(final AccountPasswordActivity target, View source) {
		this.target = target;

		View view;
		// findRequiredViewAsType fails if the id is missing or the view has another type; the
		// quoted text names the field in that error.
		target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", LinearLayout.class);
		target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
		target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
		target.tvPass = Utils.findRequiredViewAsType(source, R.id.tv_pass, "field 'tvPass'", TextView.class);
		target.etInit = Utils.findRequiredViewAsType(source, R.id.et_init, "field 'etInit'", EditText.class);
		target.etOld = Utils.findRequiredViewAsType(source, R.id.et_old, "field 'etOld'", EditText.class);
		target.etNew = Utils.findRequiredViewAsType(source, R.id.et_new, "field 'etNew'", EditText.class);
		target.llChange = Utils.findRequiredViewAsType(source, R.id.ll_change, "field 'llChange'", LinearLayout.class);
		target.etConfirm = Utils.findRequiredViewAsType(source, R.id.et_confirm, "field 'etConfirm'", EditText.class);
		// Clickable views with no bound field are kept only in this class's own fields, so that
		// unbind can still reach them.
		view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
		viewBtnBack = view;
		// The debouncing listener drops rapid repeat clicks before forwarding the view to the
		// activity's handler.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p_v) {
				target.onViewClicked(p_v);
			}
		});
		view = Utils.findRequiredView(source, R.id.toolbar_save, "method 'onViewClicked'");
		viewToolbarSave = view;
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
		AccountPasswordActivity target = this.target;
		// A second call throws instead of silently clearing fields that are already null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mToolbar = null;
		target.tvNickname = null;
		target.tvId = null;
		target.tvPass = null;
		target.etInit = null;
		target.etOld = null;
		target.etNew = null;
		target.llChange = null;
		target.etConfirm = null;

		// Removing the listener drops the anonymous class's reference to the activity, which was
		// captured in the constructor.
		viewBtnBack.setOnClickListener(null);
		viewBtnBack = null;
		viewToolbarSave.setOnClickListener(null);
		viewToolbarSave = null;
	}
}
