/*
 * Screen that inflates activity_account_password, binds its views with ButterKnife and closes
 * itself when back is tapped or when a LOGIN_SUCCESS bus event arrives.
 */
package com.telrivo.android.module.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrivo.android.R;
import com.telrivo.android.base.BaseActivity;
import com.telrivo.android.module.event.BusEvent;
import com.telrivo.android.util.Logger;

/**
 * 账户密码 Activity
 */
public class AccountPasswordActivity extends BaseActivity {

	@BindView(R.id.toolbar) LinearLayout mToolbar;

	@BindView(R.id.tv_nickname) TextView tvNickname;
	@BindView(R.id.tv_id) TextView tvId;
	@BindView(R.id.tv_pass) TextView tvPass;
	@BindView(R.id.et_init) EditText etInit;
	@BindView(R.id.et_old) EditText etOld;
	@BindView(R.id.et_new) EditText etNew;
	@BindView(R.id.ll_change) LinearLayout llChange;

	@BindView(R.id.et_confirm) EditText etConfirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_password);
		// Must follow setContentView: binding looks up each annotated id in the inflated layout,
		// so binding earlier would find none of the views.
		ButterKnife.bind(this);

		subscribeEvents();

		showStatusBar(mToolbar);
		setTransparentStatusBar();
	}

	private void setTransparentStatusBar() {
	}

	private void subscribeEvents() {}

	@Override
	public void onExitEvent(BusEvent event) {
		// The base class handles the event first; only an event type equal to LOGIN_SUCCESS
		// finishes this screen, and any other type is just logged.
		super.onExitEvent(event);
		Logger.logInfoObject("onRxEvent -> " + event);
		switch (event.eventType) {
		case "LOGIN_SUCCESS": {
			finish();
			break;
		}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@OnClick({R.id.btn_back, R.id.toolbar_save})
	public void onViewClicked(View view) {
		// One handler serves both bound ids. Only btn_back has a branch and finishes the screen;
		// toolbar_save reaches default and does nothing.
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}
}
