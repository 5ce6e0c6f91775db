/*
 * Binds LoginActivity to its layout. The constructor fills eleven view fields of the activity and
 * puts a click wrapper on seven of them, keeping those seven in private fields. Lookups go through
 * ButterKnife's Utils, which throw when a required view is missing and put the description string
 * in the message. unbind nulls every activity field, detaches each listener and may run only once.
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
import com.telrivo.android.widget.IconFontTextView;

public class LoginActivity_ViewBinding implements Unbinder {
	private LoginActivity target;

	@UiThread
	public LoginActivity_ViewBinding(LoginActivity target) {
		// The default root is the window's decor view, which holds the layout once setContentView
		// has run, as LoginActivity does before bind.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public LoginActivity_ViewBinding(final LoginActivity target, View source) {
		this.target = target;

		View view;
		// Clickable views follow one pattern: find once, cast into the activity field, keep the
		// raw view here, then set a click wrapper built from this binding and the activity.
		view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onViewClicked'");
		target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", IconFontTextView.class);
		this.btnClose = view;
		view.setOnClickListener(new LoginCloseClick(this, target));
		// The two input fields are only bound here; their text watchers are added by
		// LoginActivity.onCreate.
		target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
		target.etVcode = Utils.findRequiredViewAsType(source, R.id.et_vcode, "field 'etVcode'", EditText.class);
		view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
		target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", TextView.class);
		this.btnLogin = view;
		view.setOnClickListener(new LoginButtonClick(this, target));
		view = Utils.findRequiredView(source, R.id.btn_bz_account, "field 'btnBzAccount' and method 'onViewClicked'");
		target.btnBzAccount = Utils.castView(view, R.id.btn_bz_account, "field 'btnBzAccount'", LinearLayout.class);
		this.btnBzAccount = view;
		view.setOnClickListener(new LoginBzAccountClick(this, target));
		view = Utils.findRequiredView(source, R.id.btn_bz_wechat, "field 'btnBzWechat' and method 'onViewClicked'");
		target.btnBzWechat = Utils.castView(view, R.id.btn_bz_wechat, "field 'btnBzWechat'", LinearLayout.class);
		this.btnBzWechat = view;
		view.setOnClickListener(new LoginBzWechatClick(this, target));
		view = Utils.findRequiredView(source, R.id.btn_bz_qq, "field 'btnBzQq' and method 'onViewClicked'");
		target.btnBzQq = Utils.castView(view, R.id.btn_bz_qq, "field 'btnBzQq'", LinearLayout.class);
		this.btnBzQq = view;
		view.setOnClickListener(new LoginBzQqClick(this, target));
		view = Utils.findRequiredView(source, R.id.btn_bz_weibo, "field 'btnBzWeibo' and method 'onViewClicked'");
		target.btnBzWeibo = Utils.castView(view, R.id.btn_bz_weibo, "field 'btnBzWeibo'", LinearLayout.class);
		this.btnBzWeibo = view;
		view.setOnClickListener(new LoginBzWeiboClick(this, target));
		target.tvProtocol = Utils.findRequiredViewAsType(source, R.id.tv_protocol, "field 'tvProtocol'", TextView.class);
		view = Utils.findRequiredView(source, R.id.tv_send_vcode, "field 'tvSendVcode' and method 'onViewClicked'");
		target.tvSendVcode = Utils.castView(view, R.id.tv_send_vcode, "field 'tvSendVcode'", TextView.class);
		this.tvSendVcode = view;
		view.setOnClickListener(new LoginSendVcodeClick(this, target));
		// The checkbox gets no click listener here; LoginActivity sets its checked-change listener
		// after bind.
		target.cbProtocol = Utils.findRequiredViewAsType(source, R.id.cb_protocol, "field 'cbProtocol'", CheckBox.class);
	}

	@CallSuper
	@Override
	public void unbind() {
		LoginActivity target = this.target;
		// Guards against a second unbind, which would find target already null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.btnClose = null;
		target.etPhone = null;
		target.etVcode = null;
		target.btnLogin = null;
		target.btnBzAccount = null;
		target.btnBzWechat = null;
		target.btnBzQq = null;
		target.btnBzWeibo = null;
		target.tvProtocol = null;
		target.tvSendVcode = null;
		target.cbProtocol = null;

		// Only the seven clickable views had listeners, so only they are detached, which drops the
		// wrappers that reference the activity.
		this.btnClose.setOnClickListener(null);
		this.btnClose = null;
		this.btnLogin.setOnClickListener(null);
		this.btnLogin = null;
		this.btnBzAccount.setOnClickListener(null);
		this.btnBzAccount = null;
		this.btnBzWechat.setOnClickListener(null);
		this.btnBzWechat = null;
		this.btnBzQq.setOnClickListener(null);
		this.btnBzQq = null;
		this.btnBzWeibo.setOnClickListener(null);
		this.btnBzWeibo = null;
		this.tvSendVcode.setOnClickListener(null);
		this.tvSendVcode = null;
	}

	/**
	 * Raw references to the clickable views, kept only so unbind can remove their listeners.
	 */
	private View btnClose;
	private View btnLogin;
	private View btnBzAccount;
	private View btnBzWechat;
	private View btnBzQq;
	private View btnBzWeibo;
	private View tvSendVcode;
}
