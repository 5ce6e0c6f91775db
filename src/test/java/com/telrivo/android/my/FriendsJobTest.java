package com.telrivo.android.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telrivo.android.R;
import com.telrivo.android.fragment.RecommendFragment;
import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * Friends: the friends page leads to finding friends, which opens the recommended users (two
 * pages, the first loading its users; following one says so, or tells a failure); inviting QQ friends without QQ says so and clears its badge,
 * with QQ the invitation goes to the share SDK, whose end is told.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsJobTest {
    private static FindFriendsActivity openFindFriends() {
        JobSupport.app();
        FriendsActivity friends = Robolectric.buildActivity(FriendsActivity.class).setup().get();
        assertEquals("好友", ((TextView) friends.findViewById(R.id.my_title_tv)).getText().toString());
        friends.findViewById(R.id.find_friends_tv).performClick();
        assertTrue(friends.isFinishing());
        Intent next = shadowOf(friends).getNextStartedActivity();
        return Robolectric.buildActivity(FindFriendsActivity.class, next).setup().get();
    }

    /** The recommended users' first page, loaded. */
    private static RecommendFragment openRecommended() {
        FindFriendsActivity find = openFindFriends();
        find.findViewById(R.id.recommend_tv).performClick();
        Intent next = shadowOf(find).getNextStartedActivity();
        assertEquals(RecomendActivity.class.getName(), next.getComponent().getClassName());
        RecomendActivity recommend = Robolectric.buildActivity(RecomendActivity.class, next).setup().get();
        assertEquals("为你推荐的暴走好友", ((TextView) recommend.findViewById(R.id.my_title_tv)).getText().toString());
        assertTrue(recommend.findViewById(R.id.caoshen_tv).isSelected());
        ViewPager pager = recommend.findViewById(R.id.recommend_view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        RecommendFragment first = null;
        for (Fragment f : recommend.getSupportFragmentManager().getFragments()) if (f instanceof RecommendFragment) first = (RecommendFragment) f;
        final RecommendFragment page = first;
        JobSupport.await(() -> !((List<?>) ReflectionHelpers.getField(page, "userList")).isEmpty());
        assertFalse(((List<?>) ReflectionHelpers.getField(page, "userList")).isEmpty());
        return page;
    }

    @Test
    public void followingARecommendedUserTellsAFailureAndShowsTheFollow() {
        JobSupport.signInOlder("carol", "carol123");
        ListView users = openRecommended().getView().findViewById(R.id.recommend_lv);
        JobSupport.settle(500);
        JobSupport.await(() -> users.getChildCount() > 0);
        TextView follow = users.getChildAt(0).findViewById(R.id.user_action_tv);
        assertEquals("关注", follow.getText().toString());
        JobSupport.serverDown(() -> {
            follow.performClick();
            JobSupport.await(() -> ShadowToast.getTextOfLatestToast() != null);
        });
        assertEquals("操作失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertEquals("关注", ((TextView) users.getChildAt(0).findViewById(R.id.user_action_tv)).getText().toString());
        follow.performClick();
        JobSupport.await(() -> "已关注".contentEquals(((TextView) users.getChildAt(0).findViewById(R.id.user_action_tv)).getText()));
        assertEquals("已关注", ((TextView) users.getChildAt(0).findViewById(R.id.user_action_tv)).getText().toString());
    }

    @Test
    public void invitingQqFriendsWithoutQqSaysSo() {
        FindFriendsActivity find = openFindFriends();
        find.findViewById(R.id.qq_tv).performClick();
        assertEquals("请安装QQ客户端后再重试！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, find.findViewById(R.id.me_qq_friends).getVisibility());
    }

    @Test
    public void withQqTheInvitationGoesToTheShareSdkWhoseEndIsTold() {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        qq.applicationInfo = new ApplicationInfo();
        qq.applicationInfo.packageName = qq.packageName;
        shadowOf(JobSupport.app().getPackageManager()).installPackage(qq);
        FindFriendsActivity find = openFindFriends();
        find.findViewById(R.id.qq_tv).performClick();
        // The share SDK stand-in has no platform installed: it cancels at once.
        assertEquals("分享已取消", ShadowToast.getTextOfLatestToast());
    }
}
