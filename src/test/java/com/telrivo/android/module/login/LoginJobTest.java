package com.telrivo.android.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;

import com.telrivo.android.R;
import com.telrivo.android.module.JobSupport;
import com.telrivo.android.module.common.SerializableMap;
import com.telrivo.android.module.common.WebViewActivity;
import com.telrivo.android.module.setting.SettingsActivity;
import com.telrivo.android.util.PreferenceUtils;
import com.telrivo.android.util.ScreenUtils;
import com.telrivo.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)

public class LoginJobTest {
    @Before
    public void setUp() {
        JobSupport.host();
    }

    LoginActivity login;

    @After
    public void tearDown() {
        if (login != null && login.countdownTimer != null) login.countdownTimer.cancel();
    }

    /** Settings' log-in button is where a signed-out user is sent to the login screen. */
    LoginActivity openLogin() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        JobSupport.click(settings.findViewById(R.id.btn_logout));
        return login = JobSupport.open(LoginActivity.class, JobSupport.nextStarted(settings));
    }

    String requestCode(LoginActivity login, String phone) {
        login.etPhone.setText(phone);
        assertTrue(login.tvSendVcode.isEnabled());
        JobSupport.click(login.tvSendVcode);
        JobSupport.await(() -> ApiServer.smsCode(phone) != null);
        return ApiServer.smsCode(phone);
    }

    @Test
    public void logsInByPhoneWithAVerificationCode() {
        LoginActivity login = openLogin();
        String code = requestCode(login, "13800000001");
        assertFalse(login.tvSendVcode.isEnabled());
        assertTrue(login.tvSendVcode.getText().toString().matches("\\d+秒后重发"));

        login.etVcode.setText(code);
        login.cbProtocol.setChecked(true);
        JobSupport.click(login.btnLogin);
        JobSupport.await(login::isFinishing);
        assertEquals(1L, (long) PreferenceUtils.getInstance().getUserId());
        assertFalse(PreferenceUtils.getInstance().getAccessToken().isEmpty());
    }

    @Test
    public void refusesWithoutTheAgreementOrWithAWrongCode() {
        LoginActivity login = openLogin();
        requestCode(login, "13800000002");
        login.etVcode.setText("000000");
        JobSupport.click(login.btnLogin);
        assertEquals("请先阅读并同意用户协议及隐私政策", JobSupport.lastToast());

        login.cbProtocol.setChecked(true);
        JobSupport.click(login.btnLogin);
        JobSupport.await(() -> "验证码错误".equals(JobSupport.lastToast()));
        assertEquals("验证码错误", JobSupport.lastToast());
        assertFalse(login.isFinishing());
        assertTrue(PreferenceUtils.getInstance().getAccessToken().isEmpty());
    }

    @Test
    public void countdownEndsAndTheCodeCanBeSentAgain() {
        LoginActivity login = openLogin();
        requestCode(login, "13800000001");
        login.secondsLeft = 0;
        JobSupport.await(() -> login.tvSendVcode.isEnabled());
        assertEquals(login.getString(R.string.resend_vcode), login.tvSendVcode.getText().toString());
    }

    @Test
    public void aFirstLoginSetsUpTheAccount() {
        LoginActivity login = openLogin();
        String code = requestCode(login, "13900000009");
        login.etVcode.setText(code);
        login.cbProtocol.setChecked(true);
        JobSupport.click(login.btnLogin);
        JobSupport.await(() -> "首次登录，请介绍一下自己吧~".equals(JobSupport.lastToast()));
        Intent setup = JobSupport.nextStarted(login);
        assertEquals(100001, setup.getIntExtra("extra_type", 0));
        assertEquals("13900000009", ((SerializableMap) setup.getSerializableExtra("extra_map")).getMap().get("phone"));

        AccountInitializeActivity init = JobSupport.open(AccountInitializeActivity.class, setup);
        init.etNickname.setText("dave");
        JobSupport.click(init.findViewById(R.id.btn_confirm));
        JobSupport.await(init::isFinishing);
        assertEquals("dave", PreferenceUtils.getInstance().getUserName());
    }

    @Test
    public void logsInWithAccountAndPassword() {
        LoginActivity login = openLogin();
        JobSupport.click(login.btnBzAccount);
        LoginUseAccountActivity account = JobSupport.open(LoginUseAccountActivity.class, JobSupport.nextStarted(login));
        account.etName.setText("bob");
        account.etPassword.setText("wrong");
        assertTrue(account.btnLogin.isEnabled());
        account.cbProtocol.setChecked(true);
        JobSupport.click(account.btnLogin);
        JobSupport.await(() -> "用户名或密码错误".equals(JobSupport.lastToast()));
        assertTrue(PreferenceUtils.getInstance().getAccessToken().isEmpty());

        account.etPassword.setText("bob123");
        JobSupport.click(account.btnLogin);
        JobSupport.await(account::isFinishing);
        assertEquals(2L, (long) PreferenceUtils.getInstance().getUserId());
    }

    @Test
    public void agreementAndPrivacyLinksOpenTheirPages() {
        LoginActivity login = openLogin();
        ClickableSpan[] links = ((Spanned) login.tvProtocol.getText()).getSpans(0, login.tvProtocol.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(login.tvProtocol);
        Intent agreement = JobSupport.nextStarted(login);
        assertEquals(WebViewActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("http://comics.example/pages/agreement", agreement.getStringExtra("extra_web_url"));
        WebViewActivity page = JobSupport.open(WebViewActivity.class, agreement);
        int[] title = new int[2];
        page.findViewById(R.id.toolbar_title).getLocationInWindow(title);
        assertTrue("the title lies below the status bar", title[1] >= ScreenUtils.getStatusBarHeight(page));
        links[1].onClick(login.tvProtocol);
        assertEquals("隐私政策", JobSupport.nextStarted(login).getStringExtra("extra_web_title"));
    }

    @Test
    public void withoutANetworkTheLoginFailsWithAMessage() {
        LoginActivity login = openLogin();
        JobSupport.click(login.btnBzAccount);
        LoginUseAccountActivity account = JobSupport.open(LoginUseAccountActivity.class, JobSupport.nextStarted(login));
        account.etName.setText("alice");
        account.etPassword.setText("alice123");
        account.cbProtocol.setChecked(true);
        JobSupport.serverDown(() -> {
            JobSupport.click(account.btnLogin);
            JobSupport.await(() -> "连接失败".equals(JobSupport.lastToast()));
        });
        assertEquals("连接失败", JobSupport.lastToast());
        assertFalse(account.isFinishing());
    }
}
