/*
 * Collects an email, a password and its confirmation, checks them locally and posts a sign-up
 * request together with the device id. Text watchers and the submit button share three validity
 * flags, and registerPush enables the button only when all three are true. A tap on submit, or any
 * editor action on the confirmation field, runs isProgressViewsBound, which validates in a fixed
 * order and then calls signUp. Request failures land in onSignUpError as a toast. The activity
 * registers with EventBus in onCreate, and onDestroy unregisters it and cancels its requests.
 */
package com.lorrono.library;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.lorrono.library.util.ApiRequests;
import com.lorrono.library.util.AppUtils;
import com.lorrono.library.util.UserUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class SignUpActivity extends com.lorrono.library.BaseFragmentActivity implements OnClickListener,
		OnEditorActionListener {
	Button submitButton;
	private EditText emailInput;
	private EditText passwordInput;
	private EditText confirmInput;
	boolean emailValid = false;
	boolean passwordValid = false;
	boolean confirmValid = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The default result is cancelled, so leaving through back or the back button reports a
		// cancel unless a later step sets another result.
		setResult(RESULT_CANCELED);
		setContentView(R.layout.activity_sign_up);
		EventBus.getDefault().register(this);
		setNightMode(findViewById(R.id.container));

		((TextView) findViewById(R.id.title)).setText("注册账号");
		findViewById(R.id.back).setOnClickListener(this);
		bindProgressViews();

		emailInput = (EditText) findViewById(R.id.email);
		emailInput.addTextChangedListener(new EmailWatcher(this));
		passwordInput = (EditText) findViewById(R.id.password);
		passwordInput.addTextChangedListener(new PasswordWatcher(this));
		confirmInput = (EditText) findViewById(R.id.passwrod_comfirm);
		confirmInput.setOnEditorActionListener(this);
		confirmInput.addTextChangedListener(new ConfirmPasswordWatcher(this));
		submitButton = (Button) findViewById(R.id.submit);
		submitButton.setOnClickListener(this);
		// Stays disabled until registerPush finds all three flags true; the flags start false.
		submitButton.setEnabled(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		ApiRequests.cancelAll(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		final int vId = v.getId();
		if (vId == R.id.back) {
			finish();
		} else if (vId == R.id.submit) {
			isProgressViewsBound();
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Returning true consumes the action, so the keyboard's action key on the confirmation
		// field submits just like the button.
		isProgressViewsBound();
		return true;
	}

	final void registerPush() {
		// All three flags must hold; any one false keeps submit disabled.
		submitButton.setEnabled(emailValid && passwordValid && confirmValid);
	}

	/**
	 * 校验输入并提交注册
	 */
	private void isProgressViewsBound() {
		// Checks stop at the first failure and show one toast: empty fields first, then lengths,
		// then email format, then the match. For example, a password "abc12" with confirmation
		// "abc123" fails on length (5 < 6) before the mismatch is checked.
		if (AppUtils.isFastDoubleClick()) {
			return;
		}
		if (AppUtils.isNetInvalid(this)) {
			showToast(R.string.network_invalid_toast);
			return;
		}
		final String email = emailInput.getText().toString();
		final String password = passwordInput.getText().toString();
		final String confirm = confirmInput.getText().toString();
		if (TextUtils.isEmpty(email)) {
			showToast("请输入email");
			return;
		}
		if (TextUtils.isEmpty(password)) {
			showToast("请输入密码");
			return;
		}
		if (TextUtils.isEmpty(confirm)) {
			showToast("请输入确认密码");
			return;
		}
		if (password.length() < 6) {
			showToast("密码小于六位");
			return;
		}
		if (confirm.length() < 6) {
			showToast("密码小于六位");
			return;
		}
		if (AppUtils.isEmail(email)) {
			if (password.equals(confirm)) {
				String deviceId = UserUtils.getDeviceId(getApplicationContext());
				// Without a device id no request is sent; postDeviceInfo(false, 0) runs and the
				// user is asked to retry.
				if (TextUtils.isEmpty(deviceId)) {
					postDeviceInfo(false, 0);
					showToast("注册失败，请重试");
				} else {
					signUp(email, password, deviceId);
				}
			} else {
				showToast("两个密码不一致");
			}
		} else {
			showToast("email格式错误");
		}
	}

	@Override
	protected void onFavoritesSaved() {
		super.onFavoritesSaved();
		finish();
	}

	/**
	 * 注册提交
	 */
	private void signUp(String email, String password, String deviceId) {
		showProgress("注册中...");
		// The fifth argument is an empty string. The result comes back through the two listener
		// objects, and errors are handled by onSignUpError.
		ApiRequests.postSignUpV2(getApplicationContext(), email, password, deviceId, "",
				new SignUpSuccessListener(this), new SignUpErrorListener(this));
	}

	protected void onSignUpError(VolleyError error) {
		error.printStackTrace();
		// TimeoutError and NoConnectionError are Volley subclasses of VolleyError; any other error
		// gets the generic message.
		if (error instanceof TimeoutError) {
			showToast("注册失败,请求超时");
		} else if (error instanceof NoConnectionError) {
			showToast("注册失败,没有网络连接");
		} else {
			showToast("注册失败");
		}
	}
}
