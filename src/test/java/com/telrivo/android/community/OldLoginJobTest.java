package com.telrivo.android.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.telrivo.android.ApplicationContext;
import com.telrivo.android.CheckinActivity;
import com.telrivo.android.LoginActivity;
import com.telrivo.android.R;
import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older login (as a signed-out screen opens it): a missing name or a wrong password is told in its dialog; the right one signs in, keeping the token but not the password. */
@RunWith(RobolectricTestRunner.class)
public class OldLoginJobTest {
    @Test
    public void refusesEmptyAndWrongThenSignsIn() {
        JobSupport.app();
        CheckinActivity checkin = Robolectric.buildActivity(CheckinActivity.class).setup().get();
        Intent toLogin = shadowOf(checkin).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        EditText name = login.findViewById(R.id.login_username);
        EditText password = login.findViewById(R.id.login_password);
        TextView dialog = login.findViewById(R.id.dialog_content_tv);
        assertNull(login.findViewById(R.id.et_phone));
        assertTrue(name.getGlobalVisibleRect(new Rect()) && password.getGlobalVisibleRect(new Rect()));

        password.setText("bob123");
        password.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals(View.VISIBLE, login.findViewById(R.id.dialog_layout).getVisibility());
        assertEquals("请输入用户名", dialog.getText().toString());

        name.setText("bob");
        password.setText("bob1234");
        login.findViewById(R.id.login_btn).performClick();
        JobSupport.await(() -> "用户名或密码错误".equals(dialog.getText().toString()));
        assertEquals("用户名或密码错误", dialog.getText().toString());
        assertNull(ApplicationContext.user);
        assertFalse(login.isFinishing());

        password.setText("bob123");
        login.findViewById(R.id.login_btn).performClick();
        JobSupport.await(login::isFinishing);
        assertTrue(login.isFinishing());
        assertEquals(2, ApplicationContext.user.getUid());
        assertEquals(LoginActivity.SUCCESS, shadowOf(login).getResultCode());
    }

    @Test
    public void signingInKeepsTheTokenButNotThePassword() {
        String token = JobSupport.signInOlder("bob", "bob123").getToken();
        SharedPreferences data = RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE);
        assertNotEquals("", token);
        assertEquals(token, data.getString("access_token", ""));
        assertFalse(data.contains("password"));
    }
}
