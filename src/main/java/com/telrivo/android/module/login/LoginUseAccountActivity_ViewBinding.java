/*
 * Binds LoginUseAccountActivity to its layout. The constructor fills six view fields of the
 * activity and puts click wrappers on the login, btn_back, tv_fetch_password and tv_test_first
 * views, keeping those four in private fields. unbind clears the activity fields, detaches the
 * four listeners and throws if it runs twice.
 */
package com.telrivo.android.module.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrivo.android.R;

public class LoginUseAccountActivity_ViewBinding implements Unbinder {
	private LoginUseAccountActivity target;

	@UiThread
	public LoginUseAccountActivity_ViewBinding(LoginUseAccountActivity target) {
		// With no root given, the decor view is searched, which needs setContentView to have run
		// first, as onCreate does.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public LoginUseAccountActivity_ViewBinding(final LoginUseAccountActivity target, View source) {
		this.target = target;

		View view;
		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", LinearLayout.class);
		// The login button is both a field and a click target, so it is cast for the field and
		// kept raw here for unbind.
		view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
		target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", TextView.class);
		this.btnLogin = view;
		view.setOnClickListener(new LoginUseAccountButtonClick(this, target));
		target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
		target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
		target.tvProtocol = Utils.findRequiredViewAsType(source, R.id.tv_protocol, "field 'tvProtocol'", TextView.class);
		target.cbProtocol = Utils.findRequiredViewAsType(source, R.id.cb_protocol, "field 'cbProtocol'", CheckBox.class);
		// btn_back, tv_fetch_password and tv_test_first have no activity field, so only this
		// binding holds them.
		view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
		this.btnBack = view;
		view.setOnClickListener(new LoginUseAccountBackClick(this, target));
		view = Utils.findRequiredView(source, R.id.tv_fetch_password, "method 'onViewClicked'");
		this.tvFetchPassword = view;
		view.setOnClickListener(new LoginUseAccountFetchPasswordClick(this, target));
		view = Utils.findRequiredView(source, R.id.tv_test_first, "method 'onViewClicked'");
		this.tvTestFirst = view;
		view.setOnClickListener(new LoginUseAccountTestFirstClick(this, target));
	}

	@CallSuper
	@Override
	public void unbind() {
		LoginUseAccountActivity target = this.target;
		// A second unbind throws because the first one nulled target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.toolbar = null;
		target.btnLogin = null;
		target.etName = null;
		target.etPassword = null;
		target.tvProtocol = null;
		target.cbProtocol = null;

		// Removing the listeners drops the click wrappers, which were built with the activity.
		this.btnLogin.setOnClickListener(null);
		this.btnLogin = null;
		this.btnBack.setOnClickListener(null);
		this.btnBack = null;
		this.tvFetchPassword.setOnClickListener(null);
		this.tvFetchPassword = null;
		this.tvTestFirst.setOnClickListener(null);
		this.tvTestFirst = null;
	}

	/**
	 * Raw click-view references, used only by unbind.
	 */
	private View btnLogin;
	private View btnBack;
	private View tvFetchPassword;
	private View tvTestFirst;
}
