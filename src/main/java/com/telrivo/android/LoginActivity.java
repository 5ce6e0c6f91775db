/*
 * Runs the login screen, with two paths to a login. In the first, the username and password fields
 * enable the login button only when both hold text, and attemptLogin checks them before LoginTask
 * runs. In the second, the four third-party buttons ask UMShareAPI for platform info, reporting to
 * ThirdPartyAuthListener. A receiver for the login_success action is registered in onCreate and
 * unregistered in onDestroy. When a started activity returns SUCCESS, that code is passed to the
 * caller and rebroadcast, and this screen finishes.
 */
package com.telrivo.android;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrivo.android.base.BaseActivity;
import com.telrivo.android.my.AboutLorronoActivity;
import com.telrivo.share.util.ClickGuard;
import com.sky.manhua.analytics.Analytics;
import com.sky.manhua.entity.Constant;
import com.sky.manhua.tool.AppUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import rx.Subscription;

/**
 * A login screen that offers login via username/password and third-party accounts.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener{

	/**
	 * Listens for the same login_success action that onActivityResult sends. It is registered in
	 * onCreate and unregistered in onDestroy; the two calls must stay paired, because
	 * unregistering a receiver that is not registered throws.
	 */
	private BroadcastReceiver loginSuccessReceiver = new LoginSuccessReceiver(this);
	ClickGuard clickHelper = new ClickGuard();
	/**
	 * Result code that onActivityResult looks for and then hands on through setResult to whoever
	 * started this screen.
	 */
	public static final int SUCCESS = 1001;

	EditText usernameInput;
	EditText passwordInput;
	Button loginButton;
	RelativeLayout backgroundLayout;
	View toastLayout;
	private View dialogLayout;
	private TextView dialogContent;
	private TextView findPwdView;
	private TextView registView;
	private TextView userAgreementView;
	ProgressDialog progressDialog;
	private UMShareAPI shareApi;
	/**
	 * Holds the chosen platform name: "sina", "tqq", "weixin" or "qq_connect". onClick sets it
	 * before the platform request starts.
	 */
	String loginType;
	/**
	 * Unsubscribed in onDestroy, but only when it is non-null.
	 */
	Subscription subscription;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		AppUtils.setSystemBarAppColor(this);
		shareApi = UMShareAPI.get(this);
		initView();
		IntentFilter loginFilter = new IntentFilter();
		loginFilter.addAction("com.android.telrivo.login_success");
		registerReceiver(loginSuccessReceiver, loginFilter);
		// Shown by startLoginRequest; touches outside the dialog do not dismiss it.
		progressDialog = new ProgressDialog(this); 
		progressDialog.setCanceledOnTouchOutside(false);

		// With auto_login true, both fields are filled from the login and password extras and
		// attemptLogin runs at once. That path applies the same checks as a button press.
		if (getIntent().getBooleanExtra("auto_login", false)) {
			usernameInput.setText(getIntent().getStringExtra("login"));
			passwordInput.setText(getIntent().getStringExtra("password"));
			attemptLogin();
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void initView() {
		backgroundLayout = (RelativeLayout) findViewById(R.id.bg_image);
		backgroundLayout.setOnTouchListener(new BackgroundTouchListener(this));
		userAgreementView = (TextView) findViewById(R.id.user_agreement_tv);
		userAgreementView.setOnClickListener(this);
		loginButton = (Button) findViewById(R.id.login_btn);
		loginButton.setOnClickListener(this);
		findViewById(R.id.back_btn).setOnClickListener(this);
		
		findViewById(R.id.third_sina_login).setOnClickListener(this);
		findViewById(R.id.third_qq_weibo_login).setOnClickListener(this);
		findViewById(R.id.third_qq_login).setOnClickListener(this);
		findViewById(R.id.third_weixin_login).setOnClickListener(this);
		findViewById(R.id.dialog_layout).setOnClickListener(this);
		
		usernameInput = (EditText) findViewById(R.id.login_username);
		// Pre-fills the last saved user name from shared preferences, or empty when none is saved.
		// The cursor goes after it, e.g. "abc" puts it at index 3.
		String lastLoginName = ApplicationContext.sharepre.getString("user_name", "");
		usernameInput.setText(lastLoginName);
		usernameInput.setSelection(lastLoginName.length());
		findPwdView = (TextView) findViewById(R.id.find_pwd_tv);
		findPwdView.setOnClickListener(this);
		registView = (TextView) findViewById(R.id.regist_user);
		registView.setOnClickListener(this);
		passwordInput = (EditText) findViewById(R.id.login_password);
		passwordInput.setOnEditorActionListener(new PasswordEditorActionListener(this));
		// Both fields share the same button refresh, run on every text change and on every touch.
		usernameInput.addTextChangedListener(new InputTextWatcher());
		passwordInput.addTextChangedListener(new InputTextWatcher());
		usernameInput.setOnTouchListener(new TouchActivityListener());
		passwordInput.setOnTouchListener(new TouchActivityListener());
		// A TextView holds a single editor-action listener, so this call replaces the
		// PasswordEditorActionListener set above. Editor actions from the password field therefore
		// reach this activity's onEditorAction.
		passwordInput.setOnEditorActionListener(this);
		backgroundLayout.setOnClickListener(new BackgroundClickListener(this));
		// Posts DelayedStartRunnable to run on the main thread about 100 ms after the views are
		// set up.
		new Handler().postDelayed(new DelayedStartRunnable(this), 100);
		toastLayout = findViewById(R.id.toast_layout);
		dialogLayout = findViewById(R.id.dialog_layout);
		dialogContent = (TextView) findViewById(R.id.dialog_content_tv);
		findViewById(R.id.dialog_close_tv).setOnClickListener(this);

		// The WeChat button is visible only when UMShareAPI reports WeChat as installed, so weixin
		// login can be started only on such devices.
		if (!UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)){
			findViewById(R.id.third_weixin_login).setVisibility(View.GONE);
		}else{
			findViewById(R.id.third_weixin_login).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows the in-page message panel. Prefixing an empty string makes a null content display as
	 * the text "null" rather than passing null to setText.
	 */
	final void showDialog(String content){
		dialogLayout.setVisibility(View.VISIBLE);
		dialogContent.setText(""+content);
	}

	/**
	 * Calls refreshLoginButton from all three callbacks, so the button state follows every edit;
	 * during beforeTextChanged the field still holds the old text.
	 */
	private class InputTextWatcher implements TextWatcher {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			refreshLoginButton();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			refreshLoginButton();
		}

		@Override
		public void afterTextChanged(Editable s) {
			refreshLoginButton();
		}
	}

	/**
	 * Refreshes the button and returns false, so the field still receives the touch for focus and
	 * cursor placement.
	 */
	private class TouchActivityListener implements View.OnTouchListener{

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			refreshLoginButton();
			return false;
		}

	}

	/**
	 * The button is made non-clickable and gray when either trimmed field is empty; otherwise it
	 * is clickable and shown in the app color. For example, a password of three spaces trims to
	 * empty and disables the button.
	 */
	private void refreshLoginButton(){
		String loginName = usernameInput.getText().toString().trim();
		String pwdName = passwordInput.getText().toString().trim();

		if (loginName.contains(" ")){
			loginName.replace(" ", "");
		}

		if (loginName.equals("") || pwdName.equals("")){
			loginButton.setClickable(false);
			loginButton.setTextColor(getResources().getColor(R.color.gray));
		}else{
			loginButton.setClickable(true);
			loginButton.setTextColor(getResources().getColor(R.color.app_color));
		}
	}

	/**
	 * 登陆操作
	 * @param loginName 用户名
	 * @param pwdName 密码
	 */
	final void beginLogin(String loginName, String pwdName){
		// Switches the button to the pressed background and the in-progress label, then starts
		// LoginTask with this activity, the name and the password.
		loginButton.setBackgroundResource(R.drawable.login_send_button_bg_press);
		loginButton.setText("正在登录…");
		new LoginTask(this, loginName, pwdName).execute();
	}

	final void broadcastSendNote(){
		Intent intent = new Intent();
		intent.setAction("com.android.telrivo.formchatsendnote");
		sendBroadcast(intent);
	}

	private void broadcastFormChatReply(){
		Intent intent = new Intent();
		intent.setAction("com.android.telrivo.formchatreply");
		sendBroadcast(intent);
	}

	/**
	 * 进行登陆操作
	 */
	private void attemptLogin() {
		// Hides the keyboard first. With no network, only the no-network toast is shown and the
		// fields are not read.
		AppUtils.hideSoftInput(passwordInput, this);
		if (!AppUtils.isNetworkAvailable(this)) {
			AppUtils.showNoNetToast();
		} else {
			String loginName = usernameInput.getText().toString().trim();
			String pwdName = passwordInput.getText().toString().trim();
			// Spaces inside the username are removed, e.g. " a b " trims to "a b" and becomes
			// "ab". The password is only trimmed, so inner spaces are kept.
			if (loginName.contains(" ")) {
				loginName = loginName.replace(" ", "");
			}
			// These empty checks are needed even though the button is disabled for empty fields,
			// because auto-login and the IME send action reach here without the button.
			if (TextUtils.isEmpty(loginName)){
				showDialog("请输入用户名");
				return;
			} else if (TextUtils.isEmpty(pwdName)){
				showDialog("请输入密码");
				return;
			}
			beginLogin(loginName, pwdName);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any exception is printed and swallowed, so a failure in one step skips every step after
		// it.
		try {
			// On SUCCESS, the same code goes back to the caller, login_success is broadcast, the
			// user is recorded for analytics and the screen finishes. The result is still
			// forwarded to the SDKs below.
			if (resultCode==SUCCESS){
				setResult(SUCCESS);
				sendBroadcast(new Intent("com.android.telrivo.login_success"));
				identifyUser();
				finish();
			}
			// Every result, whatever its code, is passed to UMShareAPI.
			shareApi.onActivityResult(requestCode, resultCode, data);

			// Results carrying either of these two request codes are also handed to the Tencent
			// SDK, with no listener.
			if (requestCode == 10104) {
				com.tencent.tauth.Tencent.onActivityResultData(requestCode, resultCode, data, null);
			}

			if (requestCode == 11101) {
				com.tencent.tauth.Tencent.onActivityResultData(requestCode, resultCode, data, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	protected boolean isBackEnabled() {
		return true;
	}

	@Override
	public void onClick(View v) {
		// setTime(5000) runs on every click. preventKuangdian gates only the four third-party
		// buttons; when it returns false, loginType is left unchanged and no request is made.
		clickHelper.setTime(5000);
		try {
		switch (v.getId()) {
			case R.id.login_btn:
				attemptLogin();
				break;
			case R.id.back_btn:
				finish();
				break;
			case R.id.dialog_close_tv:
				dialogLayout.setVisibility(View.GONE);
				break;
			case R.id.find_pwd_tv:
				startActivity(new Intent(this, FindPWDActivity.class));
				break;
			case R.id.regist_user:
				startActivity(new Intent(this, RegistActivity.class));
				break;
			case R.id.third_sina_login:
				if (clickHelper.preventKuangdian(v)){
					loginType = "sina";
					thirdPartyLogin(SHARE_MEDIA.SINA);
				}
				break;
			case R.id.third_qq_weibo_login:
				if (clickHelper.preventKuangdian(v)){
					loginType = "tqq";
					thirdPartyLogin(SHARE_MEDIA.TENCENT);
				}
				break;
			case R.id.third_weixin_login:
				if (clickHelper.preventKuangdian(v)){
					loginType = "weixin";
					thirdPartyLogin(SHARE_MEDIA.WEIXIN);
				}
				break;
			case R.id.third_qq_login:
				if (clickHelper.preventKuangdian(v)){
					loginType = "qq_connect";
					thirdPartyLogin(SHARE_MEDIA.QQ);
				}
				break;
			case R.id.user_agreement_tv:
				Intent intent = new Intent(LoginActivity.this,AboutLorronoActivity.class);
				intent.putExtra("item", "user_agreement");
				startActivity(intent);
				break;
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A single listener instance, built with this activity, receives the results of every
	 * getPlatformInfo call.
	 */
	private UMAuthListener authListener = new ThirdPartyAuthListener(this);

	/**
	 * 第三方登陆
	 * @param share_media
	 */
	private void thirdPartyLogin(SHARE_MEDIA share_media){
		try {
			// Without a network, only the toast is shown. With a network, UMShareAPI requests the
			// platform info and reports to authListener.
			if (!AppUtils.isNetworkAvailable(this)) {
				AppUtils.showNoNetToast();
			}else{
				shareApi.getPlatformInfo(this, share_media, authListener);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void loginRequest(String userName, String uid, String authToken){
		// Passes empty strings for from_uid and name.
		startLoginRequest(userName, uid, authToken, "", "");
	}

	private void startLoginRequest(String userName, String uid, String authToken, String from_uid, String name){
			try {
				// The dialog is shown only while the activity is not finishing. A failure while
				// showing it is printed and ignored, so the login task still starts.
				if (progressDialog != null) {
					progressDialog.setMessage("登录中，请稍后~");
					if (!isFinishing()) {
						progressDialog.show();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The task takes authToken before uid, the reverse of this method's parameter order.
			new ThirdPartyLoginTask(this, userName, authToken, uid, from_uid, name).execute();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		try {
			// Hides the keyboard from the username field when that field has focus, otherwise from
			// the password field.
			AppUtils.hideSoftInput(usernameInput.hasFocus() ? usernameInput : passwordInput, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// Clears Constant.loginBackType each time this screen is destroyed.
		Constant.loginBackType="";
		super.onDestroy();
		//释放资源
		UMShareAPI.get(this).release();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(loginSuccessReceiver);
		if (subscription!=null) {
			subscription.unsubscribe();
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only IME_ACTION_SEND starts a login, but returning true marks every action as handled,
		// including ones ignored here.
		switch (actionId) {
			case EditorInfo.IME_ACTION_SEND:
				attemptLogin();
				break;
		}
		return true;
	}

	/** 向统计库写入当前用户的信息 */
	final void identifyUser(){
		// Exceptions from Analytics.identify are printed and ignored, so onActivityResult still
		// goes on to finish.
		try {
			Analytics.identify(ApplicationContext.user);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
