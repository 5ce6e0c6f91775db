/*
 * Account and security settings screen. After binding, it shows the stored user id and phone,
 * starts a getTokens request for that user, and opens the password, unregister or phone-binding
 * screens on click. The phone label is refreshed again in onResume, so a number bound on another
 * screen shows on return. A LOGOUT bus event closes the screen.
 */
package com.telrivo.android.module.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrivo.android.R;
import com.telrivo.android.base.BaseActivity;
import com.telrivo.android.data.api.ApiClient;
import com.telrivo.android.module.event.BusEvent;
import com.telrivo.android.util.Logger;
import com.telrivo.android.util.Navigator;
import com.telrivo.android.util.PreferenceUtils;
import com.telrivo.android.widget.TipView;

/**
 * 帐号与安全设置页
 */
public class AccountSecurityActivity extends BaseActivity {

	@BindView(R.id.toolbar) LinearLayout mToolbar;

	@BindView(R.id.tv_id) TextView tvId;
	@BindView(R.id.tp_phone) TipView tpPhone;
	@BindView(R.id.tv_weibo) TextView tvWeibo;
	@BindView(R.id.tv_qq) TextView tvQq;
	@BindView(R.id.btn_unregister) RelativeLayout btnUnregister;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_security);
		ButterKnife.bind(this);

		// Runs after ButterKnife.bind because setTransparentStatusBar writes to the bound views.
		setTransparentStatusBar();
		showStatusBar(mToolbar);
	}

	/**
	 * Fills tvId and tpPhone from PreferenceUtils, then starts the getTokens request. The request
	 * is tagged with className and reports back through a TokensObserver holding this activity.
	 */
	private void setTransparentStatusBar() {
		tvId.setText(String.valueOf(PreferenceUtils.getInstance().getUserId()));
		// A null or empty stored phone shows the bind prompt text instead of a number, since
		// TextUtils.isEmpty treats both cases the same.
		tpPhone.setText(TextUtils.isEmpty(PreferenceUtils.getInstance().getUserPhone()) ? "点击绑定" : PreferenceUtils.getInstance().getUserPhone());

		ApiClient.getInstance().getTokens(className, PreferenceUtils.getInstance().getUserId(), new TokensObserver(this));
	}

	@Override
	public void onExitEvent(BusEvent event) {
		super.onExitEvent(event);
		Logger.logInfoObject("onRxEvent -> " + event);
		switch (event.eventType) {
		case "LOGOUT": {
			finish();
			break;
		}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Repeats the onCreate label logic so a phone bound while this screen was in the
		// background now shows.
		tpPhone.setText(TextUtils.isEmpty(PreferenceUtils.getInstance().getUserPhone()) ? "点击绑定" : PreferenceUtils.getInstance().getUserPhone());
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@OnClick({R.id.btn_back, R.id.btn_account, R.id.btn_unregister, R.id.tp_phone, R.id.tv_weibo,
			R.id.tv_qq})
	public void onViewClicked(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_account:
			Navigator.openAccountPassword(AccountSecurityActivity.this);
			break;
		case R.id.btn_unregister:
			Navigator.openUnregisterAccount(AccountSecurityActivity.this);
			break;
		case R.id.tp_phone:
			// Only an account with no stored phone is sent to binding; once a number is saved,
			// tapping the label does nothing.
			if (TextUtils.isEmpty(PreferenceUtils.getInstance().getUserPhone())) {
				Navigator.openBindPhone(AccountSecurityActivity.this);
			}
			break;
		default:
			break;
		}
	}

}
