package com.telrivo.android.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.sky.manhua.entity.User;
import com.telrivo.android.ApplicationContext;
import com.telrivo.android.BindPhoneActivity;
import com.telrivo.android.R;

import com.telrivo.android.module.JobSupport;
import com.telrivo.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The older bind-phone screen checks the number and the code before it asks for or sends anything; the texted code binds the number. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneRulesTest {
    @Test
    public void checksTheNumberAndCodeThenCountsDown() {
        JobSupport.app();
        BindPhoneActivity screen = Robolectric.buildActivity(BindPhoneActivity.class, new Intent().putExtra("type", 2)).setup().get();
        Button bind = screen.findViewById(R.id.bind_btn);
        Button getCode = screen.findViewById(R.id.get_verify_code);
        TextView phone = screen.findViewById(R.id.bind_phone_num);
        assertEquals("绑定", bind.getText().toString());
        bind.performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        phone.setText("138-0000");
        getCode.performClick();
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
        phone.setText("13800000009");
        bind.performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        getCode.performClick();
        assertFalse(getCode.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("57秒后获取", getCode.getText().toString());
    }

    @Test
    public void bindsTheNumberWithTheTextedCode() throws Exception {
        User bob = JobSupport.signInOlder("bob", "bob123");
        BindPhoneActivity screen = Robolectric.buildActivity(BindPhoneActivity.class, new Intent().putExtra("type", 2)).setup().get();
        ((TextView) screen.findViewById(R.id.bind_phone_num)).setText("13900000277");
        screen.findViewById(R.id.get_verify_code).performClick();
        JobSupport.await(() -> ApiServer.smsCode("13900000277") != null);
        ((TextView) screen.findViewById(R.id.bind_verify_code)).setText("000000".equals(ApiServer.smsCode("13900000277")) ? "111111" : "000000");
        screen.findViewById(R.id.bind_btn).performClick();
        JobSupport.await(() -> false);
        assertFalse(screen.isFinishing());

        ((TextView) screen.findViewById(R.id.bind_verify_code)).setText(ApiServer.smsCode("13900000277"));
        screen.findViewById(R.id.bind_btn).performClick();
        JobSupport.await(screen::isFinishing);
        assertEquals("bob", ApplicationContext.user.getUsername());
        JobSupport.signInOlder("13900000277", "bob123");
        assertEquals(2, JobSupport.app().getSharedPreferences("data", 0).getInt("user_id", 0));
    }

    @Test
    public void aCodeRequestThatFailsFreesTheButton() {
        JobSupport.app();
        BindPhoneActivity screen = Robolectric.buildActivity(BindPhoneActivity.class, new Intent().putExtra("type", 2)).setup().get();
        Button getCode = screen.findViewById(R.id.get_verify_code);
        ((TextView) screen.findViewById(R.id.bind_phone_num)).setText("13800000009");
        JobSupport.serverDown(() -> {
            getCode.performClick();
            JobSupport.await(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
        });
        assertTrue(getCode.isClickable());
    }
}
