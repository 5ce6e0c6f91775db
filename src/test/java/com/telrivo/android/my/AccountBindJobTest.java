package com.telrivo.android.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrivo.android.R;
import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Account binding: opened from settings, it lists each platform's state; binding WeChat without WeChat says so. */
@RunWith(RobolectricTestRunner.class)
public class AccountBindJobTest {
    @Test
    public void platformsListAndWeChatNeedsItsApp() throws Exception {
        JobSupport.signInOlder("alice", "alice123");
        JobSupport.signInOlder("alice", "alice123");
        MySetActivity set = Robolectric.buildActivity(MySetActivity.class).setup().get();
        set.findViewById(R.id.tv_bind_account).performClick();
        AccountBindActivity bind = Robolectric.buildActivity(AccountBindActivity.class,
                shadowOf(set).getNextStartedActivity()).setup().get();
        assertEquals("帐号绑定", ((TextView) bind.findViewById(R.id.my_title_tv)).getText().toString());
        LinearLayout rows = bind.findViewById(R.id.ll_bindlist);
        JobSupport.await(() -> rows.getChildCount() == 5);
        assertEquals("微信    未绑定", ((TextView) rows.getChildAt(4)).getText().toString());
        rows.getChildAt(4).performClick();
        assertEquals("请安装微信后重试!", ShadowToast.getTextOfLatestToast());
    }
}
