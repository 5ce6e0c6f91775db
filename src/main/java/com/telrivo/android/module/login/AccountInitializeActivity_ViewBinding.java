/*
 * Binds AccountInitializeActivity to its layout. The constructor fills the toolbar, avatar and
 * nickname fields of the activity and puts a click wrapper on the avatar, back and confirm views.
 * Those three views are kept in private fields so that unbind can detach their listeners after
 * nulling every activity field.
 */
package com.telrivo.android.module.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrivo.android.R;

public class AccountInitializeActivity_ViewBinding implements Unbinder {
	private AccountInitializeActivity target;

	@UiThread
	public AccountInitializeActivity_ViewBinding(AccountInitializeActivity target) {
		// With no root given, the window's decor view is searched, so setContentView must run
		// before binding, as onCreate does.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public AccountInitializeActivity_ViewBinding(final AccountInitializeActivity target, View source) {
		this.target = target;

		View view;
		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", LinearLayout.class);
		// The avatar is both a field and a click target, so it is found once, cast for the field
		// and kept raw for the listener.
		view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'onViewClicked'");
		target.ivAvatar = Utils.castView(view, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
		this.ivAvatar = view;
		view.setOnClickListener(new AccountInitializeAvatarClick(this, target));
		target.etNickname = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'etNickname'", EditText.class);
		view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
		this.btnBack = view;
		view.setOnClickListener(new AccountInitializeBackClick(this, target));
		view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onViewClicked'");
		this.btnConfirm = view;
		view.setOnClickListener(new AccountInitializeConfirmClick(this, target));
	}

	@CallSuper
	@Override
	public void unbind() {
		AccountInitializeActivity target = this.target;
		// A second unbind throws, because the first one set target to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.toolbar = null;
		target.ivAvatar = null;
		target.etNickname = null;

		// Clearing the listeners drops the click wrappers, which were built with the activity.
		this.ivAvatar.setOnClickListener(null);
		this.ivAvatar = null;
		this.btnBack.setOnClickListener(null);
		this.btnBack = null;
		this.btnConfirm.setOnClickListener(null);
		this.btnConfirm = null;
	}

	private View ivAvatar;
	private View btnBack;
	private View btnConfirm;
}
