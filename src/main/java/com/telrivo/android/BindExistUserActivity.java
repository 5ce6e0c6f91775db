/*
 * Lets a user bind an existing account by entering a username and password, together with the uid,
 * token and clientId taken from the launching Intent. onCreate reads those extras and then builds
 * the views. Every edit or touch on either field reruns updateButtonState, which makes the bind
 * button clickable only while both trimmed fields are non-empty. A button click or the keyboard
 * send action goes through attemptBind, which validates lengths and then either shows the inline
 * dialog with a message or passes both values to doBind, which runs a BindExistUserTask.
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

public class BindExistUserActivity extends BaseActivity implements OnClickListener,OnEditorActionListener  {

	/**
	 * These three values are read once in onCreate and stay null if the launcher did not put the
	 * matching extras.
	 */
	String uid;
	String token;
	String clientId;
	
	RelativeLayout bgLayout;
	Button bindButton;
	EditText usernameEt;
	private EditText passwordEt;
	private View dialogLayout;
    private TextView dialogContentTv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		uid = getIntent().getStringExtra("uid");
		token = getIntent().getStringExtra("token");
		// The extra key is "clint", not "clientId"; BindRegistUserActivity writes under the same
		// key, so the two must stay in step.
		clientId = getIntent().getStringExtra("clint");
		setContentView(R.layout.activity_bind_exit_user);
		initView();
		
	}
	
	public void initView(){
		bgLayout = (RelativeLayout) findViewById(R.id.bg_image);
		// Returning false leaves the touch unconsumed, so the background's click listener below
		// still receives it.
		bgLayout.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				AppUtils.hideSoftInput(bgLayout, BindExistUserActivity.this);
				return false;
			}
		});
		
		findViewById(R.id.my_title_tv).setVisibility(View.VISIBLE);
		((TextView)findViewById(R.id.my_title_tv)).setText("绑定已有暴走帐号");
		findViewById(R.id.my_back_btn).setVisibility(View.VISIBLE);
		findViewById(R.id.my_back_btn).setOnClickListener(this);
		
		bindButton = (Button) findViewById(R.id.bind_user_btn);
		bindButton.setOnClickListener(this);
		usernameEt = (EditText) findViewById(R.id.bind_user_username);
		usernameEt.addTextChangedListener(new ButtonStateWatcher());
		usernameEt.setOnTouchListener(new ButtonStateTouchListener());
		passwordEt = (EditText) findViewById(R.id.bind_user_password);
		passwordEt.addTextChangedListener(new ButtonStateWatcher());
		passwordEt.setOnTouchListener(new ButtonStateTouchListener());
		passwordEt.setOnEditorActionListener(this);
		
		findViewById(R.id.user_agreement_tv).setOnClickListener(this);
		bgLayout.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				AppUtils.hideSoftInput(usernameEt, BindExistUserActivity.this);
			}
		});
		
		// Posting the keyboard request with a 100 ms delay runs it after initView and onCreate
		// have returned, rather than during view setup.
		new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
            	AppUtils.showSoftInput(usernameEt, BindExistUserActivity.this);
            }
        }, 100);
		
		dialogLayout = findViewById(R.id.dialog_layout);
        dialogContentTv = (TextView)findViewById(R.id.dialog_content_tv);
        findViewById(R.id.dialog_close_tv).setOnClickListener(this);
	}
	
	/**
	 * Concatenating with "" means a null message is shown as the text "null" rather than being
	 * passed to setText as null.
	 */
	final void showDialog(String message) {
        dialogLayout.setVisibility(View.VISIBLE);
        dialogContentTv.setText("" + message);
    }
	
	/**
	 * Both values are trimmed before the check, so a password of only spaces counts as empty and
	 * keeps the button unclickable; background and clickability are always switched together so
	 * the look matches the state.
	 */
	private void updateButtonState() {
		String usernameInput = usernameEt.getText().toString().trim();
		String passwordInput = passwordEt.getText().toString().trim();
		boolean isClickable = true;
		if(usernameInput.contains(" ")) {
			usernameInput.replace(" ", "");
		}
		if(usernameInput.equals("") || passwordInput.equals("")) {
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
	 * All three TextWatcher callbacks recompute the state, so one edit triggers several calls;
	 * updateButtonState only reads the fields and sets the button, so repeating it has no further
	 * effect.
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
	
	/**
	 * Returning false lets the EditText still handle the touch for focus and cursor placement.
	 */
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
			attemptBind();
			break;
		case R.id.user_agreement_tv:
			// The agreement screen is chosen by the "item" extra value "user_agreement".
			Intent intent = new Intent(this, AboutLorronoActivity.class);
			intent.putExtra("item", "user_agreement");
			startActivity(intent);
			break;
		case R.id.my_back_btn:
			finish();
			break;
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
     * Checks run in order and only the first failure is shown; lengths use the untrimmed text. For
     * example "ab" reports too short, a 17-character name too long, and a 5-character password too
     * short; a username of 3 to 16 characters with a password of 6 or more reaches doBind.
     */
    private void attemptBind() {
    	AppUtils.hideSoftInput(passwordEt, this);

        // Store values at the time of the bind attempt.
        String username = usernameEt.getText().toString();
        String password = passwordEt.getText().toString();
        if (TextUtils.isEmpty(username)) {
        	showDialog("请输入用户名");
        } else if (length(username) < 3) {
        	showDialog("用户名长度太短");
        } else if (length(username) > 16) {
        	showDialog("用户名长度太长");
        } else if (TextUtils.isEmpty(password)) {
        	showDialog("请输入密码");
        } else if (password.length() < 6) {
        	showDialog("密码长度太短");
        } else {
        	doBind(username, password);
        }
      
    }
    /**
     * The button is given the pressed background and progress text before the task starts; the
     * task is executed with an empty Void array.
     */
    private void doBind(String username,String password){
    	bindButton.setBackgroundResource(R.drawable.login_send_button_bg_press);
		bindButton.setText("正在绑定…");
		
    	new BindExistUserTask(this, username, password).execute(new Void[0]);
    }
    
	@Override
	protected void onResume() {
		super.onResume();
		// MobclickAgent.onResume here and onPause below bracket each visible session of this
		// screen.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Only IME_ACTION_SEND starts a bind, but true is returned for every action, so all editor
	 * actions on the password field are consumed here.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEND:
            	
            	attemptBind();
                break;

            default:
                break;
        }
        return true;
	}
}
