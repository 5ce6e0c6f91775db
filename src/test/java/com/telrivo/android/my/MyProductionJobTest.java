package com.telrivo.android.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sky.manhua.entity.Article;
import com.telrivo.android.TouGaoActivity;

import com.telrivo.android.R;
import com.telrivo.android.fragment.MyGodProductionFragment;
import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * My productions (我的神作): three tabs of the user's works by state, each loaded when it shows; a
 * work submitted from its 投稿 button waits in 审核中; the bell shows the count's digits; pulling a
 * tab down loads its works, and one that gets no answer (the server down) shows the server-failure page.
 */
@RunWith(RobolectricTestRunner.class)
public class MyProductionJobTest {
    private static MyGodProductionFragment open(String bell) {
        MyGodProductionActivity screen = Robolectric.buildActivity(MyGodProductionActivity.class,
                new Intent().putExtra("bell_num", bell)).setup().get();
        assertEquals("我的神作", ((TextView) screen.findViewById(R.id.my_title_tv)).getText().toString());
        ViewPager pager = screen.findViewById(R.id.vp_home);
        assertEquals("已通过", pager.getAdapter().getPageTitle(1));
        pager.setCurrentItem(1);
        MyGodProductionFragment tab = (MyGodProductionFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        SwipeRefreshLayout pull = tab.getView().findViewById(R.id.pullDownView);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(pull, "mListener")).onRefresh();
        JobSupport.await(() -> !pull.isRefreshing());
        return tab;
    }

    @Test
    public void aSubmittedWorkWaitsInReviewAndEachTabLoadsWhenShown() throws Exception {
        JobSupport.signInOlder("alice", "alice123");
        MyGodProductionActivity mine = Robolectric.buildActivity(MyGodProductionActivity.class).setup().get();
        mine.findViewById(R.id.tougao_tv_god).performClick();
        Intent next = shadowOf(mine).getNextStartedActivity();
        TouGaoActivity tougao = Robolectric.buildActivity(TouGaoActivity.class, next).setup().get();
        ((EditText) tougao.findViewById(R.id.content)).setText("今天上班又迟到了一次");
        tougao.findViewById(R.id.my_publish_btn).performClick();
        TextView progress = ShadowDialog.getLatestDialog().findViewById(R.id.tv_progress_msg);
        JobSupport.await(() -> "神作发布成功".equals(progress.getText().toString()));

        MyGodProductionActivity screen = Robolectric.buildActivity(MyGodProductionActivity.class).setup().get();
        ViewPager pager = screen.findViewById(R.id.vp_home);
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) pager.getAdapter();
        List<Article> pending = ReflectionHelpers.getField(tabs.getItem(0), "articles");
        JobSupport.await(() -> !pending.isEmpty());
        assertEquals(1, pending.size());
        assertEquals("今天上班又迟到了一次", pending.get(0).getTitle());
        assertEquals("今天上班又迟到了一次", pending.get(0).getContent()); // the text the row shows
        pager.setCurrentItem(2);
        MyGodProductionFragment refused = (MyGodProductionFragment) tabs.getItem(2);
        JobSupport.await(() -> refused.getView() != null && refused.getView().findViewById(R.id.load_fail).getVisibility() == View.VISIBLE);
        assertEquals("暂无内容", ((TextView) refused.getView().findViewById(R.id.load_fail_text)).getText().toString());
        assertTrue(ReflectionHelpers.<List<?>>getField(tabs.getItem(1), "articles").size() > 0);
    }

    @Test
    public void pullingDownLoadsTheUsersWorks() {
        JobSupport.signInOlder("alice", "alice123");
        MyGodProductionFragment tab = open("12+");
        TextView bell = tab.getActivity().findViewById(R.id.my_message_num_tv_god);
        assertEquals("12", bell.getText().toString());
        assertEquals(View.VISIBLE, bell.getVisibility());
        assertTrue(((RecyclerView) tab.getView().findViewById(R.id.lv_rank_list)).getAdapter().getItemCount() > 1);
        assertEquals(View.GONE, tab.getView().findViewById(R.id.load_fail).getVisibility());
    }

    @Test
    public void aFailedLoadGetsTheServerFailurePage() {
        JobSupport.signInOlder("alice", "alice123");
        MyGodProductionFragment[] opened = {null};
        JobSupport.serverDown(() -> opened[0] = open("-1"));
        MyGodProductionFragment tab = opened[0];
        assertFalse(tab.getActivity().findViewById(R.id.my_bell_btn_god).isSelected());
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.load_fail).getVisibility());
        assertEquals("笨蛋服务器开小差啦~", ((TextView) tab.getView().findViewById(R.id.load_fail_text)).getText().toString());
    }
}
