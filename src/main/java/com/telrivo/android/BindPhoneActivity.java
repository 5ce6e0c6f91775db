/*
 * Shows a phone-number form that requests an SMS verification code and then either registers a new
 * account or binds the phone to the account already in ApplicationContext.user. onCreate reads the
 * account fields and the mode from the intent, and initViews wires the buttons. onClick validates
 * the input and dispatches to requestVerifyCode, registerUser or bindOldUser. The Handler field
 * runs a 60-second countdown on the code button. The JSON success callbacks update the shared
 * ApplicationContext user state, persist it through AppUtils.storeLoginInfo and finish the screen.
 */
package com.telrivo.android;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.telrivo.android.base.BaseActivity;
import com.telrivo.android.my.AboutLorronoActivity;
import com.sky.manhua.entity.Constant;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.entity.User;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.HttpUtils;
import com.sky.manhua.log.Logger;
import com.sky.manhua.util.UserJsonParser;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BindPhoneActivity  extends BaseActivity implements android.view.View.OnClickListener{
	EditText phoneEdit;
	Button getVerifyCodeButton;
	
	/**
	 * Filled from the "username", "pwd" and "confirmPwd" extras in onCreate and sent only by
	 * registerUser, which also stores password as the saved login password.
	 */
	String username="";
	private String email = "";
	String password="";
	private String confirmPassword="";
	
	private EditText verifyCodeEdit;
	private Button bindButton;
	private View backButton;
	private TextView userAgreementView;
	private RelativeLayout backgroundLayout;
	
	/**
	 * Tags countdown messages so onFailed can cancel only those with removeMessages;
	 * countdownSeconds is the value the countdown starts from.
	 */
	private final int countdownMessageWhat = 1001;
	private final int countdownSeconds = 60;
	
	private static final int TYPE_REGISTER=1;
	private static final int TYPE_BIND=2;
	/**
	 * Mode taken from the "type" extra, where 1 registers and 2 binds; it stays -1 when the extra
	 * is absent.
	 */
	private int type=-1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_phone);
		AppUtils.setSystemBarAppColor(this);
		
		username = getIntent().getStringExtra("username");
		email = getIntent().getStringExtra("email");
		password = getIntent().getStringExtra("pwd");
		confirmPassword = getIntent().getStringExtra("confirmPwd");
		
		type=getIntent().getIntExtra("type", -1);
		
		initViews();
	}
	
	private void initViews() {
		userAgreementView = (TextView)findViewById(R.id.user_agreement_tv);
		userAgreementView.setOnClickListener(this);
		
		phoneEdit = (EditText)findViewById(R.id.bind_phone_num);
		verifyCodeEdit = (EditText)findViewById(R.id.bind_verify_code);
		
		bindButton = (Button)findViewById(R.id.bind_btn);
		bindButton.setOnClickListener(this);
		
		backButton = findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);
		
		// Any value other than TYPE_BIND, including the -1 default, gets the register label.
		if(type==TYPE_REGISTER){
			bindButton.setText("注册");
		}else if(type==TYPE_BIND){
			bindButton.setText("绑定");
		}else{
			bindButton.setText("注册");
		}
		
		getVerifyCodeButton = (Button)findViewById(R.id.get_verify_code);
		getVerifyCodeButton.setOnClickListener(this);
		
		backgroundLayout = (RelativeLayout)findViewById(R.id.bg_image);
		// Touching the background hides the soft keyboard, and returning false lets the touch
		// continue to other handlers.
		backgroundLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				AppUtils.hideSoftInput(BindPhoneActivity.this.getCurrentFocus(), BindPhoneActivity.this);
				return false;
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
			
		case R.id.user_agreement_tv:
			Intent intent = new Intent(this, AboutLorronoActivity.class);
			intent.putExtra("item", "user_agreement");
			startActivity(intent);
			break;
			
		case R.id.get_verify_code:
			requestVerifyCode();
			break;
			
		case R.id.bind_btn:
			// Checks run in order: phone not empty, phone digits only, code not empty. Each
			// failure shows a toast and returns before any request is made.
			try {
				if("".equals(phoneEdit.getText().toString())){
					AppUtils.showToast("请输入手机号");
					return;
				}else{
					// The pattern accepts digits only and does not check length, so "138a" is
					// rejected but "1" passes; the empty case is caught just above.
					Pattern pattern = Pattern.compile("^[0-9]*$");
					Matcher matcher = pattern.matcher(phoneEdit.getText().toString());
					if(!matcher.matches()){
						AppUtils.showToast("请输入正确手机号");
						return;
					}
				}
				if("".equals(verifyCodeEdit.getText().toString())){
					AppUtils.showToast("请输入验证码");
					return;
				}
				
				
				// Only types 1 and 2 send a request; with any other type a valid form sends
				// nothing.
				if(type==TYPE_REGISTER){
					registerUser();
				}else if(type==TYPE_BIND){
					bindOldUser();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
			break;
			
		default:
			break;
		}
	}
	
	private void requestVerifyCode() {
		try {
			if("".equals(phoneEdit.getText().toString())){
				AppUtils.showToast("请输入手机号");
				return;
			}else{
				Pattern pattern = Pattern.compile("^[0-9]*$");
				Matcher matcher = pattern.matcher(phoneEdit.getText().toString());
				if(!matcher.matches()){
					AppUtils.showToast("请输入正确手机号");
					return;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		AppUtils.hideSoftInput(phoneEdit, this);
		
		// The button is disabled and greyed, and the countdown starts before the request is sent,
		// so it runs whether or not the network call succeeds.
		getVerifyCodeButton.setClickable(false);
		getVerifyCodeButton.setBackgroundResource(R.drawable.bind_phone_num_gray_bg);
		// arg1 carries the seconds left, and the handler decrements it on each tick.
		Message msg = new Message();
		msg.what = countdownMessageWhat;
		msg.arg1 = countdownSeconds;
		handler.sendMessage(msg);
		
		// The keys list sets which params are signed and in what order; sign is added to params
		// only after it is computed, so it is never part of its own input.
		List<String> keys = new ArrayList<String>();
		
		Map<String,String> params = new HashMap<String, String>();
		String clientId = ""+Constant.CLIENT_ID;
		// The timestamp is Unix time in seconds.
		String timestamp = ""+System.currentTimeMillis()/1000;
		params.put("phone", phoneEdit.getText().toString());
		params.put("client_id", clientId);
		params.put("timestamp", timestamp);
		
		keys.add("phone");
		keys.add("client_id");
		keys.add("timestamp");
		
		String sign = AppUtils.getMD5Sign(params,keys);
		params.put("sign", sign);
		
		
		HttpUtils.doPost(MUrl.getPhoneVerifyCode(), params, new IResponseHandler() {
			@Override
			public void onSuccess(String response) {
				Logger.v("BindPhone", "response "+response);
			}
			
			@Override
			public void onFailed(Exception e) {
				AppUtils.showToast("网络错误");
				// Pending ticks are dropped and an arg1 = 0 message is sent, so the button resets
				// at once instead of after the full countdown.
				handler.removeMessages(countdownMessageWhat);
				handler.sendMessage(handler.obtainMessage(countdownMessageWhat, 0, 0));
			}
		});
		
	}
	
	/**
	 * Created as a field while the activity is constructed on the main thread, so its messages run
	 * on the UI thread and can touch the views.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == countdownMessageWhat){
				// arg1 0 means the countdown has ended: the text is cleared, the normal background
				// is restored and the button is clickable again.
				if(msg.arg1==0){
					getVerifyCodeButton.setText("");

					try {
						// The drawable id is looked up by field name through reflection; getInt
						// ignores its argument for a static field. If the lookup fails the gray
						// background stays, but the button is still re-enabled.
						Field field = R.drawable.class.getField("code_get");
						int resourceId = 0;
						resourceId = field.getInt(R.drawable.class);
						getVerifyCodeButton.setBackgroundResource(resourceId);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					getVerifyCodeButton.setClickable(true);
				}else{
					// Trace: the first message carries 60, shows 59 and posts 59 one second later.
					// The message carrying 1 shows 0 and posts 0, which resets the button, so the
					// countdown lasts about 60 seconds.
					getVerifyCodeButton.setText(msg.arg1-1+"秒后获取");
					// A copy is sent because the Looper recycles the handled message after
					// handleMessage returns.
					Message message = Message.obtain(msg);
					message.arg1 = msg.arg1-1;
					handler.sendMessageDelayed(message, 1000);
				}
				
			}
		};
	};

	
	private void registerUser() {
		
		List<String> keys = new ArrayList<String>();
		
		Map<String,String> params = new HashMap<String, String>();
		String clientId = ""+Constant.CLIENT_ID;
		String timestamp = ""+System.currentTimeMillis()/1000;
		params.put("login", username);
		params.put("password", password);
		params.put("password_confirmation", confirmPassword);
		params.put("phone", phoneEdit.getText().toString());
		params.put("code", verifyCodeEdit.getText().toString());
		params.put("client_id", clientId);
		params.put("timestamp", timestamp);

		// The order of this list, not the order of the map puts, is what getMD5Sign receives.
		keys.add("client_id");
		keys.add("login");
		keys.add("password");
		keys.add("password_confirmation");
		keys.add("phone");
		keys.add("code");
		keys.add("timestamp");
		
		String sign = AppUtils.getMD5Sign(params,keys);
		params.put("sign", sign);
		
		
		HttpUtils.doPost(MUrl.getRegistUserUrl(), params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject json) {
				Logger.v("BindPhone", "json registered "+json);

				UserJsonParser userParser = new UserJsonParser();
				
				// Status 0 means success, and "msg" then holds the user object; any other status
				// puts error text in "msg", which is shown.
				int status = json.getIntValue("status");
				
				if (status == 0) {
					User user = userParser.parser(json.getJSONObject("msg"));
					// The global user and login flag are set before finish. The user is then
					// stored with the intent password, and RefreshCollectionStatus is broadcast
					// through the application context.
					ApplicationContext.user = user;
					
					ApplicationContext.isLogin = true;
					
					finish();
					
					AppUtils.getInstance(BindPhoneActivity.this).storeLoginInfo(user, password);
					
					Intent refreshIntent = new Intent(
							BroadcastAction.RefreshCollectionStatus);
					ApplicationContext.mContext.sendBroadcast(refreshIntent);
				} else {
					AppUtils.showToast(json.getString("msg"));
				}
			}

			@Override
			public void onFailure(Throwable ex) {
				Logger.v("BindPhone", "onFailure()");
				AppUtils.showToast("网络错误");
			}

		});
		
	}
	
	private void bindOldUser(){
		Logger.v("http", "bindPhone");
		
		List<String> keys = new ArrayList<String>();
		
		Map params = new HashMap<String, String>();
		String clientId = ""+Constant.CLIENT_ID;
		String timestamp = ""+System.currentTimeMillis()/1000;
		// Requires ApplicationContext.user to be set, since its uid and token are read here.
		params.put("user_id",""+ApplicationContext.user.getUid());
		params.put("phone", phoneEdit.getText().toString());
		params.put("code", verifyCodeEdit.getText().toString());
		params.put("access_token", ""+ApplicationContext.user.getToken());
		params.put("client_id", clientId);
		params.put("timestamp", timestamp);

		keys.add("client_id");
		keys.add("phone");
		keys.add("user_id");
		keys.add("access_token");
		keys.add("code");
		keys.add("timestamp");
		
		String sign = AppUtils.getMD5Sign(params,keys);
		params.put("sign", sign);
		
		
		HttpUtils.doPost(MUrl.getOldUserBindPhone(), params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject json) {
				Logger.v("http", "bindPhone  json" + json);

				// A non-zero status shows the server message and leaves the screen open for
				// another try.
				if (json.getIntValue("status") != 0) {
					AppUtils.showToast(json.getString("msg"));
					return;
				}
				JSONObject msg = json.getJSONObject("msg");
				String phone = msg.getString("phone");
				String nickname = msg.getString("nickname");

				// Only phone and nickname are updated on the existing user, which is then stored
				// again with its previously saved password.
				ApplicationContext.user.setPhone(phone);
				ApplicationContext.user.setUserName(nickname);
				AppUtils.getInstance(BindPhoneActivity.this)
						.storeLoginInfo(ApplicationContext.user,
								ApplicationContext.user.getPwd());
				finish();

			}

			@Override
			public void onFailure(Throwable ex) {
				Logger.e("BindPhone", "bindPhone  onFailure()");
				AppUtils.showToast("网络错误");
			}

		});
		
	}
	
}
