package com.telrivo.android.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.telrivo.android.ApplicationContext;
import com.telrivo.android.R;
import com.telrivo.android.RegisterActivity;
import com.telrivo.android.module.JobSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older register screen: a new account is opened on users/register and signed in; bad input is named under its field. */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobTest {
    RegisterActivity screen;

    @Before
    public void setUp() {
        JobSupport.app();
        screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
    }

    void fill(String name, String email, String password, String again) {
        ((TextView) screen.findViewById(R.id.regist_username)).setText(name);
        ((TextView) screen.findViewById(R.id.regist_email)).setText(email);
        ((TextView) screen.findViewById(R.id.regist_password)).setText(password);
        ((TextView) screen.findViewById(R.id.password_again)).setText(again);
        screen.findViewById(R.id.register_btn).performClick();
    }

    String error(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void registersAndSignsIn() {
        fill("newreader", "newreader@mail.example", "secret1", "secret1");
        JobSupport.await(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertEquals(1001, shadowOf(screen).getResultCode());
        assertEquals("newreader", ApplicationContext.user.getUsername());
        assertFalse(ApplicationContext.user.getToken().isEmpty());
    }

    @Test
    public void namesTheFirstBadField() {
        fill("", "a@b.com", "secret1", "secret1");
        assertEquals("请输入用户名", error(R.id.regist_username_error));
        fill("abc", "a@b.com", "secret1", "secret1");
        assertEquals("用户名长度太短", error(R.id.regist_username_error));
        fill("abcdefg", "not-mail", "secret1", "secret1");
        assertEquals("", error(R.id.regist_username_error));
        assertEquals("邮箱格式错误", error(R.id.regist_email_error));
        fill("abcdefg", "a@b.com", "123", "123");
        assertEquals("密码长度太短", error(R.id.regist_password_error));
        fill("abcdefg", "a@b.com", "secret1", "secret2");
        assertEquals("确认密码错误", error(R.id.password_again_error));
        assertFalse(screen.isFinishing());
        assertNull(ApplicationContext.user);
    }

    @Test
    public void aTakenEmailIsToldNotSilent() {
        fill("newreader", "newreader@mail.example", "secret1", "secret1");
        JobSupport.await(screen::isFinishing);
        screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        fill("otherreader", "newreader@mail.example", "secret1", "secret1");
        JobSupport.await(() -> "注册失败，请您重试".equals(JobSupport.lastToast()));
        assertEquals("注册失败，请您重试", JobSupport.lastToast());
        assertFalse(screen.isFinishing());
    }
}
