package com.telrivo.android.module.login;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)

public class LoginRulesTest {
    @Test
    public void sendingNeedsElevenDigitsAndLoginASixDigitCode() {
        Activity host = JobSupport.host();
        LoginActivity login = JobSupport.open(LoginActivity.class, new Intent(host, LoginActivity.class));
        login.etPhone.setText("1380000000");
        assertFalse(login.tvSendVcode.isEnabled());
        login.etPhone.setText("138 0000000");
        assertFalse(login.tvSendVcode.isEnabled());
        login.etPhone.setText("13800000001");
        assertTrue(login.tvSendVcode.isEnabled());

        login.etVcode.setText("12345");
        assertFalse(login.btnLogin.isEnabled());
        login.etVcode.setText("123456");
        assertTrue(login.btnLogin.isEnabled());

        login.setVcodeEnabled(false);
        login.secondsLeft = LoginActivity.resendInterval - 1;
        login.etPhone.setText("13800000002");
        assertFalse("a running countdown keeps sending off", login.tvSendVcode.isEnabled());
    }

    @Test
    public void accountLoginNeedsBothFields() {
        Activity host = JobSupport.host();
        LoginUseAccountActivity account = JobSupport.open(LoginUseAccountActivity.class, new Intent(host, LoginUseAccountActivity.class));
        assertFalse(account.btnLogin.isEnabled());
        account.etName.setText("bob");
        assertFalse(account.btnLogin.isEnabled());
        account.etPassword.setText("x");
        assertTrue(account.btnLogin.isEnabled());
        account.etName.setText("");
        assertFalse(account.btnLogin.isEnabled());
    }
}
