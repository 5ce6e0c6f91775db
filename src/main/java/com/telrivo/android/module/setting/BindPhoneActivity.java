/*
 * Phone-binding screen. Text watchers on the phone and code fields drive the send and bind
 * buttons. Tapping send starts a countdown that ticks once per second and requests a verification
 * code; tapping bind submits the phone and code. The countdown state (timer, isCounting,
 * countdown) is shared with the task, watcher and observer classes, and subscribeEvents resets it.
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
import com.telrivo.android.data.api.ApiClient;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 绑定手机
 */
public class BindPhoneActivity extends BaseActivity {

	@BindView(R.id.toolbar) LinearLayout mToolbar;

	@BindView(R.id.et_phone) EditText etPhone;
	@BindView(R.id.et_vcode) EditText etVcode;
	@BindView(R.id.tv_send_vcode) TextView tvSendVcode;
	@BindView(R.id.toolbar_bind) TextView tvBind;

	/**
	 * Created new for each countdown and null until send is first tapped.
	 */
	Timer timer = null;
	public boolean isCounting = false;
	public static final int COUNTDOWN_SECONDS = 60;
	/**
	 * setSendEnabled treats equality with COUNTDOWN_SECONDS as its idle test.
	 */
	public int countdown = COUNTDOWN_SECONDS;

	String phoneNumber = "";
	String vcode = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_phone);
		ButterKnife.bind(this);

		showStatusBar(mToolbar);

		etPhone.addTextChangedListener(new PhoneTextWatcher(this));
		etVcode.addTextChangedListener(new VcodeTextWatcher(this));
	}

	/**
	 * 未在倒计时时设置发送验证码按钮的可用性
	 */
	public void setSendEnabled(boolean p_enabled) {
		// While countdown differs from COUNTDOWN_SECONDS the call is ignored, so requests made
		// during a countdown leave the button as it is.
		if (countdown == COUNTDOWN_SECONDS) {
			tvSendVcode.setEnabled(p_enabled);
		}
	}

	/**
	 * Disables send first, then schedules CountdownTask with no delay and a 1000 ms period, so the
	 * first tick runs at once.
	 */
	public void setTransparentStatusBar() {
		// 开始倒计时
		setSendEnabled(false);
		timer = new Timer();
		timer.schedule(new CountdownTask(), 0, 1000);
	}

	class CountdownTask extends TimerTask {
		final BindPhoneActivity activity = BindPhoneActivity.this;

		@Override
		public void run() {
			// Timer runs tasks on its own background thread, so each tick is posted to the UI
			// thread before any view is touched.
			runOnUiThread(new CountdownRunnable(this));
		}
	}

	/**
	 * Stops the timer and, unless the activity is finishing, restores idle state. countdown must
	 * be reset before setSendEnabled, whose check would otherwise ignore the call and leave send
	 * disabled.
	 */
	public void subscribeEvents() {
		if (timer != null) {
			timer.cancel();
		}

		if (!isFinishing()) {// Activity 结束中不再更新界面
			isCounting = false;
			tvSendVcode.setText(getString(R.string.resend_vcode));
			countdown = COUNTDOWN_SECONDS;
			setSendEnabled(true);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//清理资源
		if (timer != null) {
			// Cancelled here too, so a countdown still running at destroy stops scheduling ticks.
			timer.cancel();
		}
	}

	/* 设置绑定按钮的可用性 */
	public void setBindEnabled(boolean p_enabled) {
		tvBind.setEnabled(p_enabled);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@OnClick({R.id.btn_back, R.id.toolbar_bind, R.id.tv_send_vcode})
	public void onViewClicked(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.tv_send_vcode:
			// The countdown starts before the request is sent, so the button is disabled whatever
			// the request's result.
			setTransparentStatusBar();
			ApiClient.getInstance().getVCode(className, etPhone.getText().toString(), new BindPhoneCodeObserver(this));
			break;
		case R.id.toolbar_bind:
			// Sends the raw text of both fields; BindPhoneObserver receives this activity for the
			// reply.
			ApiClient.getInstance().bindMobile(className, etPhone.getText().toString(),
					etVcode.getText().toString(), new BindPhoneObserver(this));
			break;
		default:
			break;
		}
	}
}
