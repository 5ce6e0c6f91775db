package com.telrivo.android.community;

import com.telrivo.android.module.JobSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telrivo.android.ActivityMoreActivity;
import com.telrivo.android.ArticleMoreActivity;
import com.telrivo.android.ChannelDetailsActivity;
import com.telrivo.android.DiscoveryHotActivity;
import com.telrivo.android.FreshProcess;
import com.telrivo.android.HomeContentTablayoutActivity;
import com.telrivo.android.InteractiveActivity;
import com.telrivo.android.MainTabHostActivity;
import com.telrivo.android.NewDiscoveryActivity;
import com.telrivo.android.NewMyActivity;
import com.telrivo.android.R;
import com.telrivo.android.SeriesMoreActivity;
import com.telrivo.android.UserMoreActivity;
import com.telrivo.android.UserPageActivity;
import com.telrivo.android.fragment.RecommendArticleFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.ThreadPoolExecutor;

/** The older main screen: home shows the server's tabs and its search button; each bottom tab shows its screen and marks its label; the daily sign-in is offered until today is checked in. */
@RunWith(RobolectricTestRunner.class)
public class MainTabHostJobTest {
    @Test
    public void homeTabsLoadAndBottomTabsOpenTheirScreens() {
        JobSupport.app();
        MainTabHostActivity main = Robolectric.buildActivity(MainTabHostActivity.class).setup().get();
        HomeContentTablayoutActivity home = (HomeContentTablayoutActivity) main.getCurrentActivity();
        ViewPager pages = home.findViewById(R.id.vp_home);
        JobSupport.await(() -> pages.getAdapter() != null);
        assertEquals(4, pages.getAdapter().getCount());
        assertEquals("推荐", pages.getAdapter().getPageTitle(0));

        main.findViewById(R.id.find_text_tv).performClick();
        NewDiscoveryActivity find = (NewDiscoveryActivity) main.getCurrentActivity();
        assertTrue(main.findViewById(R.id.find_text_tv).isSelected());
        assertFalse(main.findViewById(R.id.home_text_tv).isSelected());
        RecyclerView sections = find.findViewById(R.id.id_recyclerview_horizontal_1);
        JobSupport.await(() -> sections.getAdapter().getItemCount() > 0);
        assertEquals(4, sections.getAdapter().getItemCount());

        main.findViewById(R.id.gift_tv).performClick();
        assertTrue(main.getCurrentActivity() instanceof InteractiveActivity);
        main.findViewById(R.id.mine_text_tv).performClick();
        assertTrue(main.getCurrentActivity() instanceof NewMyActivity);
        assertEquals(3, main.getTabHost().getCurrentTab());
    }

    /** Signed out, 推荐 lists the most liked works first and 最新 the newest first, each on its page. */
    @Test
    public void homeChoiceAndNewestTabsListTheirWorks() {
        JobSupport.app();
        MainTabHostActivity main = Robolectric.buildActivity(MainTabHostActivity.class).setup().get();
        HomeContentTablayoutActivity home = (HomeContentTablayoutActivity) main.getCurrentActivity();
        ViewPager pages = home.findViewById(R.id.vp_home);
        JobSupport.await(() -> pages.getAdapter() != null);
        RecommendArticleFragment choice = tab(home, "choice");
        JobSupport.await(() -> !choice.articles.isEmpty());
        assertEquals(1001, choice.articles.get(0).getId());
        pages.setCurrentItem(1);
        RecommendArticleFragment newest = tab(home, "newest");
        JobSupport.await(() -> !newest.articles.isEmpty());
        assertEquals(1009, newest.articles.get(0).getId());
        RecyclerView rows = newest.getView().findViewById(R.id.lv_rank_list);
        JobSupport.await(() -> rows.getChildCount() > 0);
        assertTrue(rows.getChildCount() > 0);
    }

    /** 发现's 精选漫画 section: its more button lists the section's works (the newest first, as the section shows them). */
    @Test
    public void discoveryWorksSectionMoreListsItsWorks() {
        NewDiscoveryActivity find = discovery();
        RecyclerView sections = find.findViewById(R.id.id_recyclerview_horizontal_1);
        sections.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.go_more_btn).performClick();
        ArticleMoreActivity more = JobSupport.open(ArticleMoreActivity.class, JobSupport.nextStarted(find));
        assertEquals("精选漫画", ((TextView) more.findViewById(R.id.my_title_tv)).getText().toString());
        JobSupport.await(() -> more.mInfos.size() > 0);
        assertEquals(9, more.mInfos.size());
        assertEquals(1009, more.mInfos.get(0).getId());
    }

    /** 发现's full lists: 人气画手's lists the painters, a painter opening their page; 热门系列's lists the series, a series opening its channel; 精彩活动's lists the events, an event opening its works. */
    @Test
    public void discoveryFullListsShowAndOpenTheirItems() {
        NewDiscoveryActivity find = discovery();
        RecyclerView sections = find.findViewById(R.id.id_recyclerview_horizontal_1);
        View more = sections.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.top_icon_more);
        assertTrue(more.isShown()); // a user sees the more button, at the row's right end
        assertEquals(((View) more.getParent()).getWidth(), more.getRight());
        more.performClick();
        View painter = firstRow(JobSupport.open(UserMoreActivity.class, JobSupport.nextStarted(find)));
        assertEquals("alice", ((TextView) painter.findViewById(R.id.name)).getText().toString());
        painter.findViewById(R.id.item_linerlayout).performClick();
        Intent opened = JobSupport.nextStarted((Activity) painter.getContext());
        assertEquals(UserPageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1", opened.getStringExtra("user_id"));

        sections.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.top_icon_more).performClick();
        View series = firstRow(JobSupport.open(SeriesMoreActivity.class, JobSupport.nextStarted(find)));
        assertEquals("Cat Office", ((TextView) series.findViewById(R.id.name)).getText().toString());
        series.findViewById(R.id.item_linerlayout).performClick();
        opened = JobSupport.nextStarted((Activity) series.getContext());
        assertEquals(ChannelDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(101, opened.getIntExtra("channel_id", 0));

        for (int i = 0; i < 20 && sections.findViewHolderForAdapterPosition(3) == null; i++) sections.scrollBy(0, 300);
        sections.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.top_icon_more).performClick();
        View event = firstRow(JobSupport.open(ActivityMoreActivity.class, JobSupport.nextStarted(find)));
        assertEquals("Draw your cat", ((TextView) event.findViewById(R.id.activity_instructions)).getText().toString());
        assertEquals("12.01-12.31", ((TextView) event.findViewById(R.id.activity_time)).getText().toString());
        event.findViewById(R.id.activity_image).performClick();
        DiscoveryHotActivity works = JobSupport.open(DiscoveryHotActivity.class, JobSupport.nextStarted((Activity) event.getContext()));
        assertEquals("Draw your cat", ((TextView) works.findViewById(R.id.my_title_tv)).getText().toString());
        JobSupport.await(() -> works.mInfos.size() > 0);
        assertEquals(1003, works.mInfos.get(0).getId());
        assertEquals(2, works.mInfos.size());
    }

    /** Signed in, the older main screen offers the daily sign-in; after today's 签到 there, the screen opened again offers it no more. */
    @Test
    public void signInDialogIsNotOfferedOnceTodayIsCheckedIn() {
        JobSupport.signInOlder("alice", "alice123");
        Robolectric.buildActivity(MainTabHostActivity.class).setup();
        JobSupport.await(() -> signInOffered() != null);
        signInOffered().performClick();
        JobSupport.await(() -> signInOffered() == null);
        assertEquals("10", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.count_tv)).getText().toString()); // 签到成功 +10

        Robolectric.buildActivity(MainTabHostActivity.class).setup();
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        JobSupport.await(() -> !FreshProcess.loading(tasks, "AsyncTask #")); // the check-in notes have come
        assertNull(signInOffered());
    }

    /** The 签到 button of the sign-in dialog on screen, or null. */
    private static View signInOffered() {
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.isShowing() && shown.findViewById(R.id.sign_in) != null) return shown.findViewById(R.id.sign_in);
        }
        return null;
    }

    private static NewDiscoveryActivity discovery() {
        JobSupport.app();
        MainTabHostActivity main = Robolectric.buildActivity(MainTabHostActivity.class).setup().get();
        main.findViewById(R.id.find_text_tv).performClick();
        NewDiscoveryActivity find = (NewDiscoveryActivity) main.getCurrentActivity();
        RecyclerView sections = find.findViewById(R.id.id_recyclerview_horizontal_1);
        JobSupport.await(() -> sections.getAdapter().getItemCount() == 4 && sections.findViewHolderForAdapterPosition(2) != null);
        return find;
    }

    private static View firstRow(Activity more) {
        RecyclerView list = more.findViewById(R.id.bao_original);
        JobSupport.await(() -> list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(0);
    }

    private static RecommendArticleFragment tab(HomeContentTablayoutActivity home, String codeName) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof RecommendArticleFragment && codeName.equals(f.getArguments().getString("code_name"))) return (RecommendArticleFragment) f;
        }
        throw new AssertionError(codeName + " tab is not shown");
    }
}
