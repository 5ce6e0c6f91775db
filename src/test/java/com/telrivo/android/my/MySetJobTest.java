package com.telrivo.android.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telrivo.android.LoginActivity;
import com.telrivo.android.NewMyActivity;
import com.telrivo.android.R;
import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Settings: the account entries open their pages for a signed-in user and the login page for a
 * signed-out one; changing the password checks the current one with the server, asks for a new one
 * of 8+ letters and digits, and closes once the server takes it, keeping no password on the phone;
 * signing out here, its row scrolled to on a small phone, shows "me" signed out.
 */
@RunWith(RobolectricTestRunner.class)
public class MySetJobTest {
    private static ChangePasswordActivity openChangePassword(String login, String password) throws Exception {
        JobSupport.signInOlder(login, password);
        MySetActivity set = Robolectric.buildActivity(MySetActivity.class).setup().get();
        set.findViewById(R.id.tv_change_password).performClick();
        Intent next = shadowOf(set).getNextStartedActivity();
        assertEquals(ChangePasswordActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ChangePasswordActivity.class, next).setup().get();
    }

    private static void checkNow(ChangePasswordActivity page, String password) {
        EditText now = page.findViewById(R.id.now_password_a);
        now.setText(password);
        now.getOnFocusChangeListener().onFocusChange(now, false);
    }

    @Test
    public void passwordChangesOnceTheCurrentOneIsConfirmed() throws Exception {
        ChangePasswordActivity page = openChangePassword("bob", "bob123");
        assertEquals("修改密码", ((TextView) page.findViewById(R.id.my_title_tv)).getText().toString());
        checkNow(page, "bob123");
        JobSupport.await(() -> page.findViewById(R.id.iv_now_pwd_correct_tips).getVisibility() == View.VISIBLE);
        ((EditText) page.findViewById(R.id.new_password)).setText("abcd1234");
        ((EditText) page.findViewById(R.id.again_new_password)).setText("abcd1234");
        assertTrue(page.findViewById(R.id.commit_tv).isClickable());
        page.findViewById(R.id.commit_tv).performClick();
        JobSupport.await(page::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertFalse(page.getSharedPreferences("data", Context.MODE_PRIVATE).contains("password"));
    }

    @Test
    public void wrongCurrentAndWeakNewPasswordsAreRefused() throws Exception {
        ChangePasswordActivity page = openChangePassword("carol", "carol123");
        checkNow(page, "nope");
        JobSupport.await(() -> page.findViewById(R.id.tv_now_pwd_tips).getVisibility() == View.VISIBLE);
        assertEquals("验证错误", ((TextView) page.findViewById(R.id.tv_now_pwd_tips)).getText().toString());
        ((EditText) page.findViewById(R.id.new_password)).setText("12345678");
        assertEquals("格式错误", ((TextView) page.findViewById(R.id.tv_new_pwd_tips)).getText().toString());
        ((EditText) page.findViewById(R.id.again_new_password)).setText("12345678");
        assertFalse(page.findViewById(R.id.commit_tv).isClickable());
    }

    @Test
    public void aRefusedCurrentPasswordKeepsCommitOff() throws Exception {
        ChangePasswordActivity page = openChangePassword("carol", "carol123");
        checkNow(page, "nope");
        JobSupport.await(() -> page.findViewById(R.id.tv_now_pwd_tips).getVisibility() == View.VISIBLE);
        ((EditText) page.findViewById(R.id.new_password)).setText("abcd1234");
        ((EditText) page.findViewById(R.id.again_new_password)).setText("abcd1234");
        assertFalse(page.findViewById(R.id.commit_tv).isClickable());
    }

    @Test
    public void signedOutAccountEntryOpensLogin() {
        JobSupport.app();
        MySetActivity set = Robolectric.buildActivity(MySetActivity.class).setup().get();
        set.findViewById(R.id.tv_bind_account).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void signingOutShowsTheMeTabSignedOut() {
        JobSupport.signInOlder("alice", "alice123");
        NewMyActivity me = JobSupport.meTab();
        me.findViewById(R.id.tv_personal_setting_top).performClick();
        MySetActivity set = Robolectric.buildActivity(MySetActivity.class, shadowOf(me).getNextStartedActivity()).setup().get();
        View logout = set.findViewById(R.id.logout);
        logout.requestRectangleOnScreen(new Rect(0, 0, logout.getWidth(), logout.getHeight()), true); // the rows scroll on a small phone
        Rect seen = new Rect();
        assertTrue(logout.getGlobalVisibleRect(seen) && seen.height() == logout.getHeight() && seen.height() > 0);
        logout.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        JobSupport.await(() -> me.findViewById(R.id.tv_my_act_login).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, me.findViewById(R.id.tv_my_act_login).getVisibility());
    }
}
