/*
 * Lets a user confirm a username for opening a new account, prefilled with the tName extra, or
 * switch to BindExistUserActivity to bind one that already exists. onCreate reads uid, token,
 * clint, tAvatar and tName from the Intent and builds the views. Edits or touches on the username
 * field rerun updateButtonState, which enables the button only for a non-empty trimmed name. A
 * button click or keyboard send goes through attemptRegist, which validates length and then either
 * shows the inline dialog or passes the name to doConfirm, which runs a RegistConfirmTask. When
 * the bind screen started from here returns SUCCESS, this activity sets its own result and
 * finishes as well.
 */
package com.telrivo.android;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.telrivo.android.base.BaseActivity;
import com.telrivo.android.my.AboutLorronoActivity;
import com.sky.manhua.tool.AppUtils;
import com.umeng.analytics.MobclickAgent;

public class BindRegistUserActivity extends BaseActivity implements OnClickListener,OnEditorActionListener  {

	String uid;
	private String token;
	String clientId;
	/**
	 * tAvatar is only forwarded to BindExistUserActivity; tName is forwarded and also used to
	 * prefill the username field.
	 */
	String tAvatar;
	private String tName;
	
	RelativeLayout bgLayout;
	Button bindButton;
	EditText usernameEt;
	private TextView agreementTv ,toBindBtn;
	private View dialogLayout;
    private TextView dialogContentTv;
    /**
     * Result code a child activity must return for onActivityResult to close this screen too.
     */
    public static final int SUCCESS = 1002;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		uid = getIntent().getStringExtra("uid");
		token = getIntent().getStringExtra("token");
		clientId = getIntent().getStringExtra("clint");
		tAvatar = getIntent().getStringExtra("tAvatar");
		tName = getIntent().getStringExtra("tName");
		setContentView(R.layout.activity_bind_regist_user);
		initView();
		
	}
	
	public void initView(){
		bgLayout = (RelativeLayout) findViewById(R.id.bg_image);
		bgLayout.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				AppUtils.hideSoftInput(bgLayout, BindRegistUserActivity.this);
				return false;
			}
		});
		
		findViewById(R.id.my_title_tv).setVisibility(View.VISIBLE);
		((TextView)findViewById(R.id.my_title_tv)).setText("开通暴走帐号");
		findViewById(R.id.my_back_btn).setVisibility(View.VISIBLE);
		findViewById(R.id.my_back_btn).setOnClickListener(this);
		
		bindButton = (Button) findViewById(R.id.bind_user_btn);
		bindButton.setOnClickListener(this);
		usernameEt = (EditText) findViewById(R.id.bind_regist_username);
		// The name is set before the watcher is attached, so no watcher callback runs for the
		// prefill and the button keeps its layout state until the first edit or touch.
		usernameEt.setText(tName);
		usernameEt.addTextChangedListener(new ButtonStateWatcher());
		usernameEt.setOnTouchListener(new ButtonStateTouchListener());
		// The username field is the only input, so the keyboard send action is handled on it.
		usernameEt.setOnEditorActionListener(this);
		agreementTv = (TextView) findViewById(R.id.user_agreement_tv);
		agreementTv.setOnClickListener(this);
		
		toBindBtn = (TextView) findViewById(R.id.to_bind_user_btn);
		toBindBtn.setOnClickListener(this);
		
		bgLayout.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				AppUtils.hideSoftInput(usernameEt, BindRegistUserActivity.this);
			}
		});
		
		// Posting the keyboard request with a 100 ms delay runs it after initView and onCreate
		// have returned.
		new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
            	AppUtils.showSoftInput(usernameEt, BindRegistUserActivity.this);
            }
        }, 100);
		
		dialogLayout = findViewById(R.id.dialog_layout);
        dialogContentTv = (TextView)findViewById(R.id.dialog_content_tv);
        findViewById(R.id.dialog_close_tv).setOnClickListener(this);
	}
	
	/**
	 * Concatenating with "" shows a null message as the text "null" instead of passing null to
	 * setText.
	 */
	final void showDialog(String message) {
        dialogLayout.setVisibility(View.VISIBLE);
        dialogContentTv.setText("" + message);
    }
	
	/**
	 * Only the username decides clickability here; a name of only spaces trims to empty and
	 * disables the button.
	 */
	private void updateButtonState() {
		String usernameInput = usernameEt.getText().toString().trim();
		boolean isClickable = true;
		if(usernameInput.contains(" ")) {
			usernameInput.replace(" ", "");
		}
		if(usernameInput.equals("")) {
			isClickable = false;
		}
		if(isClickable) {
			bindButton.setBackgroundResource(R.drawable.login_send_button_bg_selector);
			bindButton.setClickable(true);
		} else {
			bindButton.setBackgroundResource(R.drawable.login_send_button_bg_unclickable);
			bindButton.setClickable(false);
		}
	}
	
	/**
	 * Each of the three callbacks recomputes the state, so one edit runs it several times with the
	 * same outcome.
	 */
	private class ButtonStateWatcher implements TextWatcher {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			updateButtonState();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			updateButtonState();
		}

		@Override
		public void afterTextChanged(Editable s) {
			updateButtonState();
		}
	}
	
	private class ButtonStateTouchListener implements OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			updateButtonState();
			return false;
		}
	}

    
    public void onClick(View v) {
    	switch (v.getId()) {
		case R.id.bind_user_btn:
			attemptRegist();
			break;
		case R.id.my_back_btn:
			finish();			
			break;
		case R.id.user_agreement_tv:
			Intent intent = new Intent(this, AboutLorronoActivity.class);
			intent.putExtra("item", "user_agreement");
			startActivity(intent);
			break;
		// All five extras are forwarded, though BindExistUserActivity reads only uid, token and
		// clint. It is started for a result so its outcome comes back through onActivityResult.
		case R.id.to_bind_user_btn:{
			Intent toIntent = new Intent();
			toIntent.setClass(BindRegistUserActivity.this, BindExistUserActivity.class);
			toIntent.putExtra("uid", uid);
			toIntent.putExtra("token", token);
			toIntent.putExtra("clint", clientId);
			toIntent.putExtra("tAvatar", tAvatar);
			toIntent.putExtra("tName", tName);
			startActivityForResult(toIntent,1);
			break;
		}
		case R.id.dialog_close_tv:{
			dialogLayout.setVisibility(View.GONE);
			break;
		}
			
		default:
			break;
		}
    }

    public int length(String string) {
        return string.length();
    }
    
    /**
     * Only the first failing check is shown, using the untrimmed text: "ab" is too short, 17
     * characters too long, and 3 to 16 characters reach doConfirm.
     */
    private void attemptRegist() {
    	AppUtils.hideSoftInput(usernameEt, this);

        String username = usernameEt.getText().toString();
        if (TextUtils.isEmpty(username)) {
        	showDialog("请输入用户名");
        } else if (length(username) < 3) {
        	showDialog("用户名长度太短");
        } else if (length(username) > 16) {
        	showDialog("用户名长度太长");
        } else {
        	doConfirm(username,"","");
        }
      
    }
    
    /**
     * The button gets the pressed background and progress text before RegistConfirmTask runs with
     * only the username; the photo and gender arguments are not passed on.
     */
    private void doConfirm(String username,String photo,String gender){
    	bindButton.setBackgroundResource(R.drawable.login_send_button_bg_press);
		bindButton.setText("正在确认…");		

    	new RegistConfirmTask(this, username).execute(new Void[0]);
    }
    
	/**
	 * requestCode is not checked, so any child returning 1002 triggers this; the screen then
	 * returns 1001 to its own caller and closes, so both screens leave together.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == SUCCESS){
			setResult(1001);	
			finish();
		}		
	}
    
	@Override
	protected void onResume() {
		super.onResume();
		// MobclickAgent.onResume and onPause bracket each visible session of this screen.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Only IME_ACTION_SEND starts the check, but true is returned for every action, so all editor
	 * actions are consumed.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEND:
            	
            	attemptRegist();
                break;

            default:
                break;
        }
        return true;
	}
}
