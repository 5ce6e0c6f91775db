/*
 * Runs the account-and-password login page. onCreate enables the login button only when both
 * fields hold text, adds a text watcher to each field, builds the protocol text and tracks the
 * checkbox. A login click is refused with a toast until the protocol is agreed. After that it
 * shows a loading dialog and sends the trimmed name and password with an observer holding this
 * activity.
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
import com.telrivo.android.util.Navigator;
import com.telrivo.android.util.ToastUtils;

public class LoginUseAccountActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    LinearLayout           toolbar;
    @BindView(R.id.btn_login)
    TextView               btnLogin;
    @BindView(R.id.et_name)
    EditText               etName;
    @BindView(R.id.et_password)
    EditText               etPassword;
    @BindView(R.id.tv_protocol)
    TextView               tvProtocol;
    /**
     * Read from the fields once in onCreate to set the first button state.
     */
    String account = "";
    String password = "";
    @BindView(R.id.cb_protocol)
    CheckBox               cbProtocol;
    /**
     * Mirrors the checkbox, and starts false so login is refused until the user ticks it.
     */
    private boolean agreedProtocol;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_use_account);
        ButterKnife.bind(this);

        showStatusBar(toolbar);
        account = etName.getText().toString();
        password = etPassword.getText().toString();
        // On an empty form both lengths are 0, so the button starts disabled. The untrimmed text
        // is measured, so a field holding only spaces still counts.
        setLoginEnabled(account.length() > 0 && password.length() > 0);//按钮点击效果
        etName.addTextChangedListener(new LoginUseAccountNameWatcher(this));
        etPassword.addTextChangedListener(new LoginUseAccountPasswordWatcher(this));

        SpannableStringBuilder protocol = buildProtocolText();
        tvProtocol.setText(protocol);
        tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());

        cbProtocol.setOnCheckedChangeListener((buttonView, isChecked) -> {
            agreedProtocol = isChecked;//用户是否同意协议
        });
    }

    @OnClick({R.id.btn_back, R.id.tv_fetch_password, R.id.btn_login, R.id.tv_test_first})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_fetch_password:
                // Opens a web page with a fixed title and address for tv_fetch_password.
                Navigator.openWebView(this, "找回密码", "http://account.example/fetchpass");
                break;
            case R.id.btn_login:
                if (!agreedProtocol) {
                    ToastUtils.showCenterToast("请先阅读并同意用户协议及隐私政策");
                    return;
                }
                LoadingDialogs.showLoading(this, "正在登录...");
                // Both inputs are trimmed before sending, unlike LoginActivity, which sends the
                // phone and code as typed.
                ApiClient.getInstance().login(className, etName.getText().toString().trim(), etPassword.getText().toString().trim(), new LoginUseAccountObserver(this));
                break;
        }
    }

    public void setLoginEnabled(boolean enabled) {
        btnLogin.setEnabled(enabled);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private SpannableStringBuilder buildProtocolText() {
        // Same offsets as LoginActivity. In this 13-char string, 3 to 13 covers the bracketed
        // agreement title; after " 及 " takes 13 to 16, 16 to 22 covers 《隐私政策》. Editing any string
        // means recomputing them.
        SpannableStringBuilder ssb = new SpannableStringBuilder("同意:《示例用户使用协议》");
        ssb.setSpan(new LoginUseAccountAgreementSpan(this), 3, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(" 及 ");
        ssb.append("《隐私政策》");
        ssb.setSpan(new LoginUseAccountPrivacySpan(this), 16, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new UnderlineSpan(), 3, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new UnderlineSpan(), 16, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The color spans are set after the last append, so their inclusive end only matters for
        // later edits.
        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.brown_7a)), 3, 13, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.brown_7a)), 16, 22, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return ssb;
    }
}
