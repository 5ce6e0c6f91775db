package com.telrivo.android.module.user.others;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.telrivo.android.R;
import com.telrivo.android.module.JobSupport;
import com.telrivo.android.module.user.subscriptions.AllSubscriptionsActivity;
import com.telrivo.android.util.Navigator;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)

public class UserProfileJobTest {
    Activity host;

    @Before
    public void setUp() {
        host = JobSupport.host();
        JobSupport.signIn("carol", "carol123");

    }

    UserProfileActivity open(long userId) {
        Navigator.openUserProfile(host, userId);
        UserProfileActivity activity = JobSupport.open(UserProfileActivity.class, JobSupport.nextStarted(host));
        JobSupport.await(() -> activity.optionDialog != null);
        return activity;
    }

    @Test
    public void showsAnotherUserFollowsReportsAndOpensTheirSubscriptions() {
        UserProfileActivity activity = open(1);
        assertEquals("alice", activity.tvName.getText().toString());
        assertEquals("女", activity.tvSex.getText().toString());
        assertEquals("浙江省·杭州市", activity.tvAddr.getText().toString());
        assertEquals(2, activity.createSeries.size());
        assertEquals(View.VISIBLE, activity.mFollowArea.getVisibility());

        boolean following = activity.following;
        JobSupport.click((following ? activity.btnUnfollow : activity.btnFollow));
        JobSupport.await(() -> activity.following != following);
        assertEquals(following ? View.VISIBLE : View.GONE, activity.btnFollow.getVisibility());

        JobSupport.click(activity.btnMore);
        JobSupport.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_report));
        JobSupport.await(() -> "举报成功".equals(JobSupport.lastToast()));
        assertEquals("举报成功", JobSupport.lastToast());

        JobSupport.click(activity.findViewById(R.id.btn_all_subs));
        Intent subs = JobSupport.nextStarted(activity);
        assertEquals(AllSubscriptionsActivity.class.getName(), subs.getComponent().getClassName());
        assertEquals(1L, subs.getLongExtra("extra_user_id", 0));
    }

    @Test
    public void ownPageHidesFollowingAndAnEmptySignatureShowsThePlaceholder() {
        UserProfileActivity activity = open(3);
        assertEquals(View.GONE, activity.mFollowArea.getVisibility());
        assertEquals("这个人很懒，什么都没有写", activity.tvSummary.getText().toString());
    }

    @Test
    public void closingOneProfileLeavesAnotherOpenProfileLoading() {
        Navigator.openUserProfile(host, 1);
        ActivityController<UserProfileActivity> first = Robolectric.buildActivity(UserProfileActivity.class, JobSupport.nextStarted(host)).setup();
        JobSupport.await(() -> first.get().optionDialog != null);

        // The second profile's request waits (a held scheduler) while the first one is closed.
        TestScheduler held = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> held);
        try {
            Navigator.openUserProfile(first.get(), 2);
            UserProfileActivity second = JobSupport.open(UserProfileActivity.class, JobSupport.nextStarted(first.get()));
            JobSupport.click(first.get().findViewById(R.id.btn_back));
            first.pause().stop().destroy();
            RxJavaPlugins.setIoSchedulerHandler(null);
            held.triggerActions();
            JobSupport.await(() -> second.optionDialog != null);
            assertEquals("bob", second.tvName.getText().toString());
        } finally {
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
    }
}
