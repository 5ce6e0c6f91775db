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

/**
 * Account binding: opened from settings, it lists each platform's state; binding WeChat without WeChat says so.
 * A bound platform is unbound while another stays bound; the last one is kept; a platform unbound
 * meanwhile is refused with the server's reason.
 */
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

    private static AccountBindActivity openFromSettings() {
        MySetActivity set = Robolectric.buildActivity(MySetActivity.class).setup().get();
        set.findViewById(R.id.tv_bind_account).performClick();
        AccountBindActivity bind = Robolectric.buildActivity(AccountBindActivity.class,
                shadowOf(set).getNextStartedActivity()).setup().get();
        LinearLayout rows = bind.findViewById(R.id.ll_bindlist);
        JobSupport.await(() -> rows.getChildCount() == 5);
        return bind;
    }

    private static String row(AccountBindActivity bind, int index) {
        LinearLayout rows = bind.findViewById(R.id.ll_bindlist);
        return index < rows.getChildCount() ? ((TextView) rows.getChildAt(index)).getText().toString() : null;
    }

    @Test
    public void unbindsAPlatformKeepsTheLastAndTellsTheServersRefusal() {
        JobSupport.signInOlder("carol", "carol123");
        AccountBindActivity before = openFromSettings();
        AccountBindActivity bind = openFromSettings();
        assertEquals("新浪微博    已绑定", row(bind, 0));
        assertEquals("QQ    已绑定", row(bind, 2));
        ((LinearLayout) bind.findViewById(R.id.ll_bindlist)).getChildAt(2).performClick();
        JobSupport.await(() -> "QQ    未绑定".equals(row(bind, 2)));
        assertEquals("QQ    未绑定", row(bind, 2));
        assertEquals("新浪微博    已绑定", row(bind, 0));

        ((LinearLayout) bind.findViewById(R.id.ll_bindlist)).getChildAt(0).performClick();
        assertEquals("请至少绑定一个帐号", JobSupport.lastToast());

        // The screen opened before still lists QQ as bound.
        ((LinearLayout) before.findViewById(R.id.ll_bindlist)).getChildAt(2).performClick();
        JobSupport.await(() -> "未绑定 qq".equals(JobSupport.lastToast()));
        assertEquals("未绑定 qq", JobSupport.lastToast());
    }
}
