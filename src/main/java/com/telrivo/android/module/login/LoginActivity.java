/*
 * Runs the phone login page. The user types a phone number and a code, and tv_send_vcode starts a
 * countdown timer that ticks each second alongside the code request. Login is allowed only once
 * the protocol checkbox is ticked. Text watchers and the countdown act through the public fields
 * and setters here, and secondsLeft ties them together: setVcodeEnabled works only while it equals
 * resendInterval, which startCountdown relies on and resetCountdown restores. A LOGIN_SUCCESS bus
 * event closes the page.
 */
package com.telrivo.android.module.login;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrivo.android.R;
import com.telrivo.android.base.BaseActivity;
import com.telrivo.android.data.api.ApiClient;
import com.telrivo.android.module.common.LoadingDialogs;
import com.telrivo.android.module.event.BusEvent;
import com.telrivo.android.util.Logger;
import com.telrivo.android.util.Navigator;
import com.telrivo.android.util.ToastUtils;
import com.telrivo.android.widget.IconFontTextView;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 登录页
 */
public class LoginActivity extends BaseActivity {

    private static final int requestCode = 9998;
    /**
     * Countdown length in seconds; secondsLeft starts at this value and resetCountdown puts it
     * back.
     */
    public static final int resendInterval = 60;//s
    @BindView(R.id.btn_close)
    IconFontTextView btnClose;
    @BindView(R.id.et_phone)
    EditText         etPhone;
    @BindView(R.id.et_vcode)
    EditText         etVcode;
    @BindView(R.id.btn_login)
    TextView         btnLogin;
    @BindView(R.id.btn_bz_account)
    LinearLayout     btnBzAccount;
    @BindView(R.id.btn_bz_wechat)
    LinearLayout     btnBzWechat;
    @BindView(R.id.btn_bz_qq)
    LinearLayout     btnBzQq;
    @BindView(R.id.btn_bz_weibo)
    LinearLayout     btnBzWeibo;
    @BindView(R.id.tv_protocol)
    TextView         tvProtocol;
    @BindView(R.id.tv_send_vcode)
    TextView         tvSendVcode;
    @BindView(R.id.cb_protocol)
    CheckBox         cbProtocol;
    Timer            countdownTimer = null;
    /**
     * Mirrors the checkbox through the listener set in onCreate, and starts false so a fresh page
     * blocks login.
     */
    public boolean agreedProtocol = false;//用户是否同意协议
    public boolean countingDown = false;//是否在倒计时
    public int secondsLeft = resendInterval;//剩余时长

    String pendingPhone = "";
    String pendingVcode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        this.showStatusBar(btnClose);
        SpannableStringBuilder protocol = buildProtocolText();
        tvProtocol.setText(protocol);
        tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        etPhone.addTextChangedListener(new LoginPhoneTextWatcher(this));
        etVcode.addTextChangedListener(new LoginVcodeTextWatcher(this));
        cbProtocol.setOnCheckedChangeListener((buttonView, isChecked) -> {
            agreedProtocol = isChecked;
        });
    }

    @OnClick({R.id.btn_bz_account, R.id.btn_close, R.id.btn_login, R.id.tv_send_vcode, R.id.btn_bz_wechat, R.id.btn_bz_qq, R.id.btn_bz_weibo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_bz_account:
                Navigator.openUseAccountLogin(this);
                break;
            case R.id.btn_close:
                finish();
                break;
            case R.id.btn_login:
                // The protocol check comes before the loading dialog, so a refused click only
                // shows the toast.
                if(!agreedProtocol) {
                    ToastUtils.showCenterToast("请先阅读并同意用户协议及隐私政策");
                    return ;
                }
                LoadingDialogs.showLoading(this, "正在登录...");
                // The keys phone and code match those AccountInitializeActivity reads when
                // loginType is 100001.
                final Map<String, String> params = new HashMap<>();
                params.put("phone", etPhone.getText().toString());
                params.put("code", etVcode.getText().toString());
                ApiClient.getInstance().loginWithMobile(className, etPhone.getText().toString(), etVcode.getText().toString(), new LoginActivityObserver(this, params));
                break;
            case R.id.tv_send_vcode:
                // The countdown starts before the code request is even sent, so the send button is
                // disabled at once.
                startCountdown();
                ApiClient.getInstance().getVCode(className, etPhone.getText().toString(), new LoginErrorObserver(this));
                break;
        }
    }

    private SpannableStringBuilder buildProtocolText() {
        // Span offsets are hard-coded. This string has 13 chars: 2 for 同意, 1 for the colon and 10
        // for the bracketed title, so 3 to 13 covers the title with its brackets. " 及 " then takes
        // 13 to 16 and 《隐私政策》 takes 16 to 22, so changing any string needs new offsets.
        SpannableStringBuilder ssb = new SpannableStringBuilder("同意:《示例用户使用协议》");
        // The exclusive end keeps this span from growing over the text appended after it.
        ssb.setSpan(new LoginUserAgreementSpan(this), 3, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(" 及 ");
        ssb.append("《隐私政策》");
        ssb.setSpan(new LoginPrivacyPolicySpan(this), 16, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new UnderlineSpan(), 3, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new UnderlineSpan(), 16, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // These color spans are set after every append, so their inclusive end only matters for
        // later edits at offsets 13 and 22.
        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.brown_7a)), 3, 13, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.brown_7a)), 16, 22, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return ssb;
    }

    @Override
    public void onExitEvent(BusEvent event) {
        super.onExitEvent(event);
        Logger.logInfoObject((Object) ("onRxEvent -> " + event));
        // AccountInitializeObserver posts LOGIN_SUCCESS after registering, so this page closes at
        // the end of that flow too.
        switch (event.eventType) {
            case "LOGIN_SUCCESS":
                finish();
                break;
        }
    }

    public void setVcodeEnabled(boolean enabled) {
        // Worked case: on the first startCountdown secondsLeft is 60, so the button is disabled.
        // Once secondsLeft differs from 60, every call is ignored until resetCountdown sets it
        // back.
        if (secondsLeft == resendInterval) tvSendVcode.setEnabled(enabled);
    }

    public void setLoginEnabled(boolean enabled) {
        btnLogin.setEnabled(enabled);
    }

    public void startCountdown() {
        setVcodeEnabled(false);//验证码倒计时
        countdownTimer = new Timer();
        // Delay 0 runs the first tick at once, then one tick every 1000 ms on the Timer's own
        // thread.
        countdownTimer.schedule(new CountdownTask(), 0, 1000);
    }

    class CountdownTask extends TimerTask {//定时器
        final LoginActivity activity = LoginActivity.this;

        @Override
        public void run() {
            // Timer tasks run off the main thread, so the tick's view work is posted to the UI
            // thread.
            runOnUiThread(new LoginCountdownRunnable(this));//倒计时滚动
        }
    }

    public void resetCountdown() {
        // Cancelling comes first, so ticks stop even when the page is finishing and the rest is
        // skipped.
        if (countdownTimer != null) countdownTimer.cancel();
        if (!this.isFinishing()) {
            countingDown = false;
            tvSendVcode.setText(getString(R.string.resend_vcode));
            // secondsLeft must be restored before setVcodeEnabled(true), since that call does
            // nothing while it differs from resendInterval.
            secondsLeft = resendInterval;
            setVcodeEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the timer so that no further ticks run after the page is destroyed.
        if (countdownTimer != null) countdownTimer.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
