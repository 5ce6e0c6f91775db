package com.telrivo.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.sky.manhua.entity.User;
import com.telrivo.android.NewInteractiveActivity;
import com.telrivo.android.R;
import com.telrivo.android.TouGaoActivity;
import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Interactive screen: opens on the "暴友圈" page; the publish panel opens the text post maker, whose finished post reloads the user's works. */
@RunWith(RobolectricTestRunner.class)
public class NewInteractiveJobTest {
    @Test
    public void feedLoadsAndPublishOpensThePostMaker() {
        JobSupport.app();
        User user = JobSupport.signInOlder("alice", "alice123");
        NewInteractiveActivity screen = Robolectric.buildActivity(NewInteractiveActivity.class).setup().get();
        ViewPager pager = screen.findViewById(R.id.vp_home);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("暴友圈", pager.getAdapter().getPageTitle(1));
        screen.findViewById(R.id.mood_iv).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.publish_rl).getVisibility());
        screen.findViewById(R.id.tv_words).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(TouGaoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(NewInteractiveActivity.WORDS, next.getIntExtra("type", 0));

        // A finished post (result 1) turns to 暴友圈 and reloads the user's works there.
        pager.setCurrentItem(0);
        shadowOf(screen).receiveResult(next, 1, null);
        assertEquals(1, pager.getCurrentItem());
        MyGodProductionFragment feed = (MyGodProductionFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        JobSupport.await(() -> !feed.articles.isEmpty());
        assertTrue(!feed.articles.isEmpty());
    }
}
