/*
 * Runs the account registration form, where each of four input fields gets its own text watcher.
 * checkEmail, checkUsername, checkPassword and checkConfirmPassword each show either an error tip
 * or a tick and store the result in a boolean flag. updateSendButton makes the send button
 * clickable only when all four flags are true. A tap on send checks the network, disables the
 * button, hides the keyboard and calls submitRegistration, which posts the fields with a client
 * id, a seconds timestamp and an MD5 sign through HttpUtils to a RegistCallback. The check and
 * update methods are not private, so classes in this package can call them.
 */
package com.telrivo.android;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrivo.android.base.BaseActivity;
import com.telrivo.android.my.AboutLorronoActivity;
import com.sky.manhua.entity.Constant;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.HttpUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegistActivity extends BaseActivity implements View.OnClickListener{

    TextView mSendBtn;
    /**
     * Going by the view ids and the checks below, mUserName holds the email, mUserPwd the
     * username, mConfirmPwd the password and mRepeatPwd the password confirmation.
     */
    EditText mUserName;
    EditText mUserPwd;
    EditText mConfirmPwd;
    private EditText mRepeatPwd;
    
    private TextView emailTips;
    private TextView usernameTips;
    private TextView passwordTips;
    private TextView confirmPasswordTips;
    
    private ImageView emailCorrectTips;
    private ImageView usernameCorrectTips;
    private ImageView passwordCorrectTips;
    private ImageView confirmPasswordCorrectTips;
    
    /**
     * Each flag is written only by its own check method, and all four must be true before
     * updateSendButton enables sending.
     */
    private boolean emailReg;
    private boolean usernameReg;
    private boolean pwdReg;
    private boolean confirmReg;
    
    private RelativeLayout bgImageView;
    
    private TextView userAgreementTv;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.setSystemBarAppColor(this);
		setContentView(R.layout.activity_regist_user);
		initViews();
	}
	
	private void initViews() {
	  bgImageView = (RelativeLayout) findViewById(R.id.bg_image);
	  bgImageView.setOnTouchListener(new BgTouchListener(RegistActivity.this));
	  
      findViewById(R.id.my_title_tv).setVisibility(View.VISIBLE);
      ((TextView)findViewById(R.id.my_title_tv)).setText("注册暴走帐号");

      findViewById(R.id.my_back_btn).setVisibility(View.VISIBLE);
      findViewById(R.id.my_back_btn).setOnClickListener(this);
      
      mSendBtn = (TextView)findViewById(R.id.send_tv);
      mSendBtn.setOnClickListener(this);
      // setOnClickListener makes a view clickable, so clickability has to be switched off after
      // it; the button stays inert until updateSendButton sees all four flags true.
      mSendBtn.setClickable(false);
      
      userAgreementTv = (TextView) findViewById(R.id.user_agreement_tv);
      userAgreementTv.setOnClickListener(this);
      
      mUserName = (EditText)findViewById(R.id.regist_email_et);
      mUserPwd = (EditText)findViewById(R.id.regist_username_et);
      mConfirmPwd = (EditText)findViewById(R.id.regist_pwd_et);
      mRepeatPwd = (EditText)findViewById(R.id.regist_confirm_pwd_et);
      
      emailTips = (TextView) findViewById(R.id.regist_email_tips);
      usernameTips = (TextView) findViewById(R.id.regist_username_tips);
      passwordTips = (TextView) findViewById(R.id.regist_pwd_tips);
      confirmPasswordTips = (TextView) findViewById(R.id.regist_confirm_pwd_tips);
      
      emailCorrectTips = (ImageView) findViewById(R.id.regist_email_correct_tips);
      usernameCorrectTips = (ImageView) findViewById(R.id.regist_username_correct_tips);
      passwordCorrectTips = (ImageView) findViewById(R.id.regist_pwd_correct_tips);
      confirmPasswordCorrectTips = (ImageView) findViewById(R.id.regist_confirm_pwd_correct_tips);
      

      mUserName.addTextChangedListener(new EmailTextWatcher(RegistActivity.this));
      mUserPwd.addTextChangedListener(new UsernameTextWatcher(RegistActivity.this));
      mConfirmPwd.addTextChangedListener(new PasswordTextWatcher(RegistActivity.this));
      mRepeatPwd.addTextChangedListener(new ConfirmPasswordTextWatcher(RegistActivity.this));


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
	public void onClick(View listener) {
		
		switch (listener.getId()) {
		case R.id.my_back_btn:
		    finish();
            break;
            
        case R.id.user_agreement_tv:
            Intent intent = new Intent(RegistActivity.this, AboutLorronoActivity.class);
            intent.putExtra("item", "user_agreement");
            startActivity(intent);
            break;
            
        case R.id.send_tv:
            
            // Without a network the toast is shown and the switch exits before the button is
            // disabled, so the form can still be submitted later.
            if (!AppUtils.isNetworkAvailable(ApplicationContext.mContext)) {
                AppUtils.showToast("你的网络正在开小差儿");
                break;
              }
            
            // The button is made unclickable and given the disabled background before posting, so
            // further taps do nothing until something makes it clickable again.
            mSendBtn.setClickable(false);
            if (AppUtils.isNightMode()) {
                mSendBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.pwd_find_no_night_test));
            } else {
                mSendBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.pwd_find_no_text));
            }
            AppUtils.hideSoftInput(mRepeatPwd, this);
            submitRegistration();
            break;

		default:
			break;
		}
		
	}
	
    final void checkEmail() {
        // An empty field hides both the tip and the tick and clears the flag, so a blank field
        // shows no state but still blocks submission.
        if (TextUtils.isEmpty(mUserName.getText().toString())) {
            emailTips.setVisibility(View.GONE);
            emailCorrectTips.setVisibility(View.GONE);
            emailReg = false;
            return;
        }
        
        if (isEmailValid(mUserName.getText().toString())) {
            emailCorrectTips.setVisibility(View.VISIBLE);
            emailTips.setVisibility(View.GONE);
            emailReg = true;
            return;
        }

        emailTips.setText("格式错误");
        emailCorrectTips.setVisibility(View.GONE);
        emailTips.setVisibility(View.VISIBLE);
        emailReg = false;
    }
    
    private boolean isEmailValid(final String email) {
        if (TextUtils.isEmpty(email)) {
            return false;
        }
        String format = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,}|[0-9]{1,3})(\\]?)$";
        Pattern pattern = Pattern.compile(format);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }
    
    final void checkUsername() {
        if (TextUtils.isEmpty(mUserPwd.getText().toString())) {
            usernameTips.setVisibility(View.GONE);
            usernameCorrectTips.setVisibility(View.GONE);
            usernameReg = false;
            return;
        }
        
        if (isUsernameValid(mUserPwd.getText().toString())) {
            usernameCorrectTips.setVisibility(View.VISIBLE);
            usernameTips.setVisibility(View.GONE);
            usernameReg = true;
            return;
        }

        usernameReg = false;
        usernameTips.setText("格式错误");
        usernameCorrectTips.setVisibility(View.GONE);
        usernameTips.setVisibility(View.VISIBLE);
    }
    
    private boolean isUsernameValid(final String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        
        // Requires three to sixteen characters, each an ASCII letter, digit, underscore or a
        // character from U+4E00 to U+9FA5. "ab" fails on length, "ab_1" passes and "a b c" fails
        // on the spaces.
        String format = "^[a-zA-Z0-9_\\u4e00-\\u9fa5]{3,16}$";
        Pattern pattern = Pattern.compile(format);
        Matcher matcher = pattern.matcher(name);
        return matcher.matches();
    }
    
    final void checkPassword () {
        if (TextUtils.isEmpty(mConfirmPwd.getText().toString())) {
            passwordTips.setVisibility(View.GONE);
            passwordCorrectTips.setVisibility(View.GONE);
            pwdReg = false;
            return;
        }
        
        if (isPasswordValid(mConfirmPwd.getText().toString())) {
            passwordCorrectTips.setVisibility(View.VISIBLE);
            passwordTips.setVisibility(View.GONE);
            pwdReg = true;
            return;
        }

        pwdReg = false;
        passwordTips.setText("格式错误");
        passwordCorrectTips.setVisibility(View.GONE);
        passwordTips.setVisibility(View.VISIBLE);
    }
    
    private boolean isPasswordValid(final String password){
      if (TextUtils.isEmpty(password)) {
        return false;
      }

      // The lookaheads reject strings of only digits or only letters, and the class then demands
      // at least eight ASCII letters or digits. "12345678" and "abcdefgh" fail, "abc12345" passes,
      // and any symbol such as "!" fails.
      String format = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,}$";
      if (password.matches(format)) {
        return true;
      } else {
        return false;
      }
	}
	
    final void checkConfirmPassword() {
        if (TextUtils.isEmpty(mRepeatPwd.getText().toString())) {
            confirmPasswordCorrectTips.setVisibility(View.GONE);
            confirmPasswordTips.setVisibility(View.GONE);
            confirmReg = false;
            return;
        }
        
        String confirmPassword = mRepeatPwd.getText().toString();
        String password = mConfirmPwd.getText().toString();
        // The confirmation must both equal the password field and satisfy the password rule, so a
        // confirmation that matches an invalid password still shows the error.
        if (confirmPassword.equals(password) && isPasswordValid(mRepeatPwd.getText().toString())) {
            confirmPasswordCorrectTips.setVisibility(View.VISIBLE);
            confirmReg = true;
            confirmPasswordTips.setVisibility(View.GONE);
            return;
        }
        
        confirmReg = false;
        confirmPasswordCorrectTips.setVisibility(View.GONE);
        confirmPasswordTips.setVisibility(View.VISIBLE);
        confirmPasswordTips.setText("密码验证错误");
    }
    
    final void updateSendButton() {
        Drawable drawable = null;
        // Night mode only chooses which drawable is shown; clickability depends solely on the four
        // flags.
        if (emailReg && pwdReg && confirmReg && usernameReg) {
            if (AppUtils.isNightMode()) {
                drawable = getResources().getDrawable(R.drawable.pwd_find_test_night_selector);
            } else {
                drawable = getResources().getDrawable(R.drawable.pwd_find_text_selector);
            }
            mSendBtn.setClickable(true);
        } else {
            if (AppUtils.isNightMode()) {
                drawable = getResources().getDrawable(R.drawable.pwd_find_no_night_test);
            } else {
                drawable = getResources().getDrawable(R.drawable.pwd_find_no_text);
            }
            mSendBtn.setClickable(false);
        }
        mSendBtn.setBackgroundDrawable(drawable);
    }
	
    private void submitRegistration(){
    	mSendBtn.setText("正在注册");
		// signKey names the six fields the signature covers, in alphabetical order.
		// AppUtils.getMD5Sign derives the sign from these keys and the map.
		List<String> signKey = new ArrayList<String>();
		Map<String, String> list = new HashMap<String, String>();
		String clientId = Constant.CLIENT_ID + "";
		// Gives seconds as a decimal string, since integer division drops the milliseconds:
		// 12345678 ms becomes "12345".
		String timestamp = System.currentTimeMillis()/1000 + "";
		// The login comes from mUserPwd and the email from mUserName, matching the field roles set
		// up in initViews.
		list.put("login", mUserPwd.getText().toString());
		list.put("email", mUserName.getText().toString());
		list.put("password", mConfirmPwd.getText().toString());
		list.put("password_confirmation", mRepeatPwd.getText().toString());
		list.put("client_id", clientId);
		list.put("timestamp", timestamp);
		
		signKey.add("client_id");
		signKey.add("email");
		signKey.add("login");
		signKey.add("password");
		signKey.add("password_confirmation");
		signKey.add("timestamp");
		
		// sign is put into the map only after it is computed, so getMD5Sign sees just the six
		// signed fields.
		list.put("sign", AppUtils.getMD5Sign(list, signKey));
        // The posted map includes sign, and the server response is handled by RegistCallback.
        HttpUtils.doPost(MUrl.getRegistUserUrl(),
        		list,
        		new RegistCallback(RegistActivity.this));
    }
    
}
