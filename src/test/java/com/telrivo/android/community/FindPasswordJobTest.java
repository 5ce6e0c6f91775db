package com.telrivo.android.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.widget.EditText;
import android.widget.TextView;

import com.telrivo.android.ApplicationContext;
import com.telrivo.android.FindPWDActivity;
import com.telrivo.android.LoginActivity;
import com.telrivo.android.R;
import com.telrivo.android.RegistActivity;
import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** From the older login: a new account registered with its e-mail, then that e-mail gets the password reset; an unknown one is refused. */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordJobTest {
    @Test
    public void registersThenResetsByMail() {
        JobSupport.app();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.regist_user).performClick();
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        TextView send = regist.findViewById(R.id.send_tv);
        assertTrue(send.getGlobalVisibleRect(new Rect()) && regist.findViewById(R.id.regist_email_et).getGlobalVisibleRect(new Rect()));
        ((EditText) regist.findViewById(R.id.regist_email_et)).setText("dora@example.com");
        ((EditText) regist.findViewById(R.id.regist_username_et)).setText("dorareads");
        ((EditText) regist.findViewById(R.id.regist_pwd_et)).setText("dora1234");
        ((EditText) regist.findViewById(R.id.regist_confirm_pwd_et)).setText("dora12");
        assertEquals(false, send.isClickable());
        ((EditText) regist.findViewById(R.id.regist_confirm_pwd_et)).setText("dora1234");
        assertTrue(send.isClickable());
        send.performClick();
        JobSupport.await(regist::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals("dorareads", ApplicationContext.user.getUsername());

        login.findViewById(R.id.find_pwd_tv).performClick();
        FindPWDActivity find = Robolectric.buildActivity(FindPWDActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        EditText email = find.findViewById(R.id.email_et);
        TextView dialog = find.findViewById(R.id.dialog_content_tv);
        assertTrue(email.getGlobalVisibleRect(new Rect()));
        find.findViewById(R.id.send_btn).performClick();
        assertEquals("请输入邮箱", dialog.getText().toString());
        JobSupport.await(() -> dialog.getGlobalVisibleRect(new Rect()));
        assertTrue(dialog.getGlobalVisibleRect(new Rect()));
        email.setText("nobody@example.com");
        find.findViewById(R.id.send_btn).performClick();
        JobSupport.await(() -> "发送失败，请检查邮箱后重试".equals(dialog.getText().toString()));
        assertEquals("发送失败，请检查邮箱后重试", dialog.getText().toString());
        email.setText("dora@example.com");
        find.findViewById(R.id.send_btn).performClick();
        JobSupport.await(() -> "重置密码的邮件已发送到你的邮箱".equals(dialog.getText().toString()));
        assertEquals("重置密码的邮件已发送到你的邮箱", dialog.getText().toString());
        email.setText("");
        find.findViewById(R.id.send_btn).performClick();
        assertEquals("请输入邮箱", dialog.getText().toString());
        email.setText("dora@exam ple.com"); // a space typed inside it is taken out
        find.findViewById(R.id.send_btn).performClick();
        JobSupport.await(() -> "重置密码的邮件已发送到你的邮箱".equals(dialog.getText().toString()));
        assertEquals("重置密码的邮件已发送到你的邮箱", dialog.getText().toString());
    }

    @Test
    public void anAddressEndingInALongerNameRegisters() {
        JobSupport.app();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.regist_user).performClick();
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        ((EditText) regist.findViewById(R.id.regist_email_et)).setText("eve@mail.example");
        ((EditText) regist.findViewById(R.id.regist_username_et)).setText("evereads");
        ((EditText) regist.findViewById(R.id.regist_pwd_et)).setText("eve12345");
        ((EditText) regist.findViewById(R.id.regist_confirm_pwd_et)).setText("eve12345");
        TextView send = regist.findViewById(R.id.send_tv);
        assertTrue(send.isClickable());
        send.performClick();
        JobSupport.await(regist::isFinishing);
        assertEquals("evereads", ApplicationContext.user.getUsername());
    }
}
