package com.telrivo.android.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.telrivo.android.ApplicationContext;
import com.telrivo.android.BindExistUserActivity;
import com.telrivo.android.BindRegistUserActivity;
import com.telrivo.android.R;
import com.telrivo.android.module.JobSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A third-party login gets a new account (BindRegistUserActivity) or is bound to an existing one (BindExistUserActivity). */
@RunWith(RobolectricTestRunner.class)
public class BindAccountJobTest {
    @Before
    public void setUp() {
        JobSupport.app();
    }

    BindRegistUserActivity openRegist(String uid, String name) {
        return Robolectric.buildActivity(BindRegistUserActivity.class, new Intent().putExtra("uid", uid)
                .putExtra("token", "tok").putExtra("clint", "weibo").putExtra("tName", name)).setup().get();
    }

    static String dialog(Activity screen) {
        assertEquals(View.VISIBLE, screen.findViewById(R.id.dialog_layout).getVisibility());
        return ((TextView) screen.findViewById(R.id.dialog_content_tv)).getText().toString();
    }

    @Test
    public void opensANewAccountForTheThirdPartyLogin() {
        BindRegistUserActivity screen = openRegist("wb-7001", "weiboreader");
        screen.findViewById(R.id.bind_user_btn).performClick();
        JobSupport.await(screen::isFinishing);
        assertEquals(1001, shadowOf(screen).getResultCode());
        assertEquals("weiboreader", ApplicationContext.user.getUsername());
    }

    @Test
    public void bindsAnExistingAccountAndClosesBothScreens() {
        BindRegistUserActivity regist = openRegist("wb-7002", "x");
        regist.findViewById(R.id.to_bind_user_btn).performClick();
        Intent toBind = shadowOf(regist).getNextStartedActivity();
        assertEquals("weibo", toBind.getStringExtra("clint"));
        BindExistUserActivity bind = Robolectric.buildActivity(BindExistUserActivity.class, toBind).setup().get();
        ((TextView) bind.findViewById(R.id.bind_user_username)).setText("bob");
        ((TextView) bind.findViewById(R.id.bind_user_password)).setText("bob123");
        bind.findViewById(R.id.bind_user_btn).performClick();
        JobSupport.await(bind::isFinishing);
        assertEquals(BindRegistUserActivity.SUCCESS, shadowOf(bind).getResultCode());
        assertEquals(2, ApplicationContext.user.getUid());
        shadowOf(regist).receiveResult(toBind, BindRegistUserActivity.SUCCESS, null);
        assertTrue(regist.isFinishing());
    }

    @Test
    public void refusesShortNamesWrongPasswordsAndTakenLogins() {
        BindRegistUserActivity regist = openRegist("wb-1001", "ab");
        regist.findViewById(R.id.bind_user_btn).performClick();
        assertEquals("用户名长度太短", dialog(regist));
        ((TextView) regist.findViewById(R.id.bind_regist_username)).setText("alice2");
        regist.findViewById(R.id.bind_user_btn).performClick();
        JobSupport.await(() -> "该账号已注册".equals(((TextView) regist.findViewById(R.id.dialog_content_tv)).getText().toString()));
        assertEquals("该账号已注册", dialog(regist));

        BindExistUserActivity bind = Robolectric.buildActivity(BindExistUserActivity.class,
                new Intent().putExtra("uid", "wb-7003").putExtra("clint", "weibo")).setup().get();
        ((TextView) bind.findViewById(R.id.bind_user_username)).setText("bob");
        ((TextView) bind.findViewById(R.id.bind_user_password)).setText("12345");
        bind.findViewById(R.id.bind_user_btn).performClick();
        assertEquals("密码长度太短", dialog(bind));
        ((TextView) bind.findViewById(R.id.bind_user_password)).setText("wrong-pass");
        bind.findViewById(R.id.bind_user_btn).performClick();
        JobSupport.await(() -> "用户名或密码错误".equals(((TextView) bind.findViewById(R.id.dialog_content_tv)).getText().toString()));
        assertEquals("用户名或密码错误", dialog(bind));
        assertFalse(bind.isFinishing());
        assertEquals(null, ApplicationContext.user);
    }
}
