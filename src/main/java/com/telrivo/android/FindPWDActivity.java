/*
 * Runs the password-recovery screen: the user enters an e-mail address and submits it through
 * UserApi.uploadEmail, with the reply going to UploadEmailCallback. Each text change and each
 * touch on the field re-validates the space-stripped input, and the send button is enabled only
 * for a valid address. Submission can come from that button or from the keyboard's send action.
 * Problems are shown in an in-page dialog layout. Two links open AboutLorronoActivity with an
 * "item" extra that chooses which page it shows.
 */
package com.telrivo.android;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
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
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.UserApi;
import com.umeng.analytics.MobclickAgent;

public class FindPWDActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {

    Button sendBtn;
    EditText emailEt;
    RelativeLayout bgLayout;
    private View dialogLayout;
    private TextView dialogContentTv;
    private TextView agreementTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setSystemBarAppColor(this);
        setContentView(R.layout.activity_find_pwd);
        initViews();
    }

    private void initViews() {
        bgLayout = (RelativeLayout) findViewById(R.id.bg_image);
        bgLayout.setOnTouchListener(new BgTouchListener(this));
        findViewById(R.id.my_title_tv).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.my_title_tv)).setText("找回密码");
        findViewById(R.id.my_back_btn).setVisibility(View.VISIBLE);
        findViewById(R.id.my_back_btn).setOnClickListener(this);
        sendBtn = (Button) findViewById(R.id.send_btn);
        sendBtn.setOnClickListener(this);
        emailEt = (EditText) findViewById(R.id.email_et);
        emailEt.addTextChangedListener(new EmailTextWatcher());
        emailEt.setOnTouchListener(new EmailTouchListener());
        emailEt.setOnEditorActionListener(this);
        agreementTv = (TextView) findViewById(R.id.user_agreement_tv);
        agreementTv.setOnClickListener(this);
        findViewById(R.id.find_pwd_question_btn).setOnClickListener(this);
        bgLayout.setOnClickListener(new BgClickListener(this));
        // A Handler created here is bound to the main thread's looper, so FocusEmailRunnable runs
        // on the UI thread 100 ms after setup.
        Handler handler = new Handler();
        handler.postDelayed(new FocusEmailRunnable(this), 100);
        dialogLayout = findViewById(R.id.dialog_layout);
        dialogContentTv = (TextView) findViewById(R.id.dialog_content_tv);
        findViewById(R.id.dialog_close_tv).setOnClickListener(this);
    }

    /**
     * Shows the overlay with its message; it stays visible until dialog_close_tv is tapped.
     */
    final void showDialog(String content) {
        dialogLayout.setVisibility(View.VISIBLE);
        dialogContentTv.setText(content + "");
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

    // Enables the send button only when the input looks like an e-mail address
    private void updateSendButton() {
        String email = emailEt.getText().toString().trim();
        if (email.contains(" ")) {
            email = email.replace(" ", "");
        }
        if (AppUtils.isEmail(email)) {
            sendBtn.setBackgroundResource(R.drawable.login_send_button_bg_selector);
            sendBtn.setClickable(true);
        } else {
            sendBtn.setBackgroundResource(R.drawable.login_send_button_bg_unclickable);
            sendBtn.setClickable(false);
        }
    }

    /**
     * All three callbacks re-run the check. beforeTextChanged still sees the old text, but
     * onTextChanged and afterTextChanged follow it, so the last call reflects the new text.
     */
    private class EmailTextWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateSendButton();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            updateSendButton();
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateSendButton();
        }

    }

    private class EmailTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            updateSendButton();
            // Returning false leaves the touch to the EditText, so focusing and cursor placement
            // still work.
            return false;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_back_btn:
                finish();
                break;
            case R.id.send_btn:
                submitEmail();
                break;
            case R.id.find_pwd_question_btn:
                // Both help links open the same activity; the "item" extra picks the content.
                Intent my = new Intent(this, AboutLorronoActivity.class);
                my.putExtra("item", "find_pwd_question");
                startActivity(my);
                break;
            case R.id.user_agreement_tv:
                Intent agreement = new Intent(this, AboutLorronoActivity.class);
                agreement.putExtra("item", "user_agreement");
                startActivity(agreement);
                break;
            case R.id.dialog_close_tv:
                dialogLayout.setVisibility(View.GONE);
                break;
        }

    }

    private void submitEmail() {
        // The keyboard's send action reaches this method without the button's clickable check, so
        // the input need not have passed isEmail.
        AppUtils.hideSoftInput(emailEt, this);
        String email = emailEt.getText().toString().trim();
        if (email.contains(" ")) {
            email = email.replace(" ", "");
        }

        // "请输入邮箱" asks the user to enter an address and "检查网络后重试" asks them to check the network
        // and retry; either message returns before the button changes.
        if (email.equals("")) {
            showDialog("请输入邮箱");
            return;
        }
        if (!AppUtils.isNetworkAvailable(this)) {
            showDialog("检查网络后重试");
            return;
        }
        // While the request runs, the button shows a pressed background and "正在确认…" (confirming);
        // nothing in this method restores it.
        sendBtn.setBackgroundResource(R.drawable.login_send_button_bg_press);
        sendBtn.setText("正在确认…");
        new UserApi().uploadEmail(email, new UploadEmailCallback(this));
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEND:
                submitEmail();
                break;
        }
        // Returns true for every action id, so the editor treats all keyboard actions as handled;
        // only IME_ACTION_SEND submits.
        return true;
    }
}
