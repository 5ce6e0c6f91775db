/*
 * Registration form with username, email, password and confirmation fields, each paired with an
 * error text view. Tapping a field clears its error. The register button validates the fields in
 * order and stops at the first failure. If every check passes, a progress dialog is shown and a
 * RegisterTask is run. handleRegistResponse turns the server reply into per-field errors, a
 * failure toast, or a saved, signed-in user with result 1001, after which the screen closes.
 */
package com.telrivo.android;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import analytics.ga.GaTracker;

import com.google.analytics.tracking.android.EasyTracker;
import com.sky.manhua.db.DbService;
import com.sky.manhua.entity.User;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.util.UserJsonParser;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends Activity implements View.OnClickListener {


	public static final String GACategory = "RegisterActivity";
	public static final String GAAction = "用户登录注册";
	
	private EditText usernameInput;
	private EditText passwordInput;
	private EditText passwordAgainInput;
	private EditText emailInput;
	private Button registerButton,backButton;
	TextView usernameError,emailError,passwordError,passwordAgainError;
	Dialog requestDialog = null;
	
	/**
	 * Shared by all four inputs; its behavior is defined in RegisterFocusListener.
	 */
	private View.OnFocusChangeListener focusListener=new RegisterFocusListener(this);
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);
        AppUtils.setLight(this.getWindow());
        initView();
    }

    public void initView(){
    	 //增加注册页面的信息错误提示信息
    	usernameError=(TextView)findViewById(R.id.regist_username_error);
    	emailError=(TextView)findViewById(R.id.regist_email_error);
    	passwordError=(TextView)findViewById(R.id.regist_password_error);
    	passwordAgainError=(TextView)findViewById(R.id.password_again_error);
    	 //增加注册页面的按钮监听
    	registerButton = (Button) findViewById(R.id.register_btn);
        backButton = (Button) findViewById(R.id.register_back);
        registerButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
       
       //增加注册页面的输入框
        usernameInput = (EditText) findViewById(R.id.regist_username);
        usernameInput.setOnClickListener(this);
        usernameInput.setOnFocusChangeListener(focusListener);
        passwordInput = (EditText) findViewById(R.id.regist_password);
        passwordInput.setOnClickListener(this);
        passwordInput.setOnFocusChangeListener(focusListener);
        passwordAgainInput=(EditText)findViewById(R.id.password_again);
        passwordAgainInput.setOnClickListener(this);
        passwordAgainInput.setOnFocusChangeListener(focusListener);
        emailInput=(EditText)findViewById(R.id.regist_email);
        emailInput.setOnClickListener(this);
        emailInput.setOnFocusChangeListener(focusListener);
    }
    
    private void showRequestDialog() {
		// Dismisses any earlier dialog first, so at most one progress dialog is showing.
		if (requestDialog != null){
			 requestDialog.dismiss();
			 requestDialog=null;
		}
		requestDialog=DialogUtils.creatRequestDialog(this, "正在注册中...");
		requestDialog.show();
	}
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_btn:
			validateAndRegister();
			break;
		case R.id.register_back:
			finish();
			break;
		case R.id.regist_username:
			usernameError.setText("");
			break;
		case R.id.regist_password:
			passwordError.setText("");
			break;
		case R.id.password_again:
			passwordAgainError.setText("");
			break;
		case R.id.regist_email:
			emailError.setText("");
			break;
		}
		
	}

	/* 
	 * 计算字符串的长度，汉字为2；字符为1
	 */ 
	public int length(String s){  
        // Walks the string one UTF-16 unit at a time. Characters from U+0391 to U+FFE5, a range
        // that includes the CJK ideographs, count 2; all others count 1. Example: "ab" followed by
        // two ideographs gives 1+1+2+2 = 6, enough for the username rule.
        int len = 0;  
        for (int i = 0; i < s.length(); i++) { 
    		String aString = s.substring(i, i+1);
    		if (aString.matches("[\u0391-\uFFE5]")) { 
                len += 2; 
            } else { 
                len +=1; 
            }             
        }  
        return (len);  
    }  
	
	private void validateAndRegister(){
		// Clears every error first, so only the current failure is shown.
		usernameError.setText("");
		emailError.setText("");
		passwordError.setText("");
		passwordAgainError.setText("");
		String userName=usernameInput.getText().toString();
		String password=passwordInput.getText().toString();
		String password2=passwordAgainInput.getText().toString();
		String email=emailInput.getText().toString();
		if(TextUtils.isEmpty(userName)){
			usernameError.setText("请输入用户名");
			return;
		}else if(length(userName)<6){
			usernameError.setText("用户名长度太短");
			return;
		}
		if(TextUtils.isEmpty(email)){
			emailError.setText("请输入邮箱");
			return;
		}else if(!AppUtils.isEmail(email)){
			emailError.setText("邮箱格式错误");
			return;
		}
		if(TextUtils.isEmpty(password)){
			passwordError.setText("请输入密码");
			return;
		}else if(password.length()<6){
			passwordError.setText("密码长度太短");
			return;
		}
		
		// The last check calls registerUser only when the confirmation is present and equals the
		// password.
		if(TextUtils.isEmpty(password2)){
			passwordAgainError.setText("请输入确认密码");
		}else if(!password.equals(password2)){
			passwordAgainError.setText("确认密码错误");
		}else{
			registerUser(userName,password,email);
		}
		
	 }
	
	private void registerUser(String username,String password,String email){
		// The dialog is shown before the task starts, so it is visible while the request runs.
		showRequestDialog();
		new RegisterTask(this,username,password,email).execute();
	}
	
	/**
	 * The reply is classed as an error by a substring test on the whole text. The error case
	 * copies the new_detail messages into the four error views; optString gives an empty string
	 * for a missing field, which clears that view. Malformed error JSON, or an empty reply, only
	 * shows a retry toast.
	 */
	final void handleRegistResponse(String responseStr,String password){
		if(!TextUtils.isEmpty(responseStr)){
			if(responseStr.contains("error")){	
				try {
				JSONObject jsonObject = new JSONObject(responseStr).getJSONObject("new_detail");
				usernameError.setText(jsonObject.optString("login")+"");
				emailError.setText(jsonObject.optString("email")+"");
				passwordError.setText(jsonObject.optString("password")+"");
				passwordAgainError.setText(jsonObject.optString("password_confirmation")+"");
				}catch (JSONException e) {
					AppUtils.showToast("注册失败，请您重试");
				}		
			}else{
				User   userBean=UserJsonParser.parseRegistJson(responseStr);
				if(userBean!=null){
					// The typed password is attached before saving, because the parsed user is
					// built from the reply alone.
					userBean.setPassword(password);
					DbService.saveUser(userBean);
					ApplicationContext.user=userBean;					
					// Result code 1001 tells the calling activity that registration succeeded
					// before this screen finishes.
					setResult(1001);
					AppUtils.showToast("注册成功");
					GaTracker.GATrack(GACategory, GAAction, "注册成功");
					finish();
				}else{
					GaTracker.GATrack(GACategory, GAAction, "注册失败");
					AppUtils.showCustomToast(this,R.drawable.http_fail,Toast.LENGTH_SHORT);
				}
			}
			
		}else{
			AppUtils.showToast("注册失败，请您重试");
		}
		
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
	public void onStart() {
		super.onStart();
		/* GA库方法 指定当前的上下文信息 */
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		/* GA库方法 指定当前的上下文信息 */
		EasyTracker.getInstance().activityStop(this);
	}
}
