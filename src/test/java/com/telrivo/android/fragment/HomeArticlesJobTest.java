package com.telrivo.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sky.manhua.entity.Article;
import com.telrivo.android.HomeContentTablayoutActivity;
import com.telrivo.android.MainTabHostActivity;
import com.telrivo.android.R;
import com.telrivo.android.cache.CacheUtils;
import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The home tabs: the recommend tab lists the channel's articles; the follow tab lists the signed-in user's subscribed articles. */
@RunWith(RobolectricTestRunner.class)
public class HomeArticlesJobTest {
    @Test
    public void recommendAndFollowTabsList() throws Exception {
        JobSupport.signInOlder("alice", "alice123");
        MainTabHostActivity main = Robolectric.buildActivity(MainTabHostActivity.class).setup().get();
        HomeContentTablayoutActivity home = (HomeContentTablayoutActivity) main.getCurrentActivity();
        ViewPager pages = home.findViewById(R.id.vp_home);
        JobSupport.await(() -> pages.getAdapter() != null);
        FragmentStatePagerAdapter tabs = (FragmentStatePagerAdapter) pages.getAdapter();

        RecommendArticleFragment recommend = (RecommendArticleFragment) tabs.getItem(0);
        JobSupport.await(() -> !recommend.articles.isEmpty() && !recommend.isLoading);
        assertTrue(recommend.articles.size() > 0);

        FollowTabFragment follow = (FollowTabFragment) tabs.getItem(2);
        RecommendArticleFragment[] authors = new RecommendArticleFragment[1];
        JobSupport.await(() -> {
            for (Fragment f : follow.getChildFragmentManager().getFragments())
                if (f instanceof RecommendArticleFragment && f.getArguments().getInt("id") == 0) authors[0] = (RecommendArticleFragment) f;
            return authors[0] != null && !authors[0].articles.isEmpty() && !authors[0].isLoading;
        });
        assertEquals(2, authors[0].articles.size());
        for (Object a : authors[0].articles) assertEquals(102, ((Article) a).getSeriesId());
        assertEquals("follow", authors[0].order);
    }

    /** 推荐 shown again once its list is over half an hour old loads it afresh: a work liked in the meantime comes first. */
    @Test
    public void aStaleTabLoadsAfresh() throws Exception {
        JobSupport.app();
        MainTabHostActivity main = Robolectric.buildActivity(MainTabHostActivity.class).setup().get();
        HomeContentTablayoutActivity home = (HomeContentTablayoutActivity) main.getCurrentActivity();
        ViewPager pages = home.findViewById(R.id.vp_home);
        JobSupport.await(() -> pages.getAdapter() != null);
        RecommendArticleFragment recommend = (RecommendArticleFragment) ((FragmentStatePagerAdapter) pages.getAdapter()).getItem(0);
        JobSupport.await(() -> !recommend.articles.isEmpty() && !recommend.isLoading);
        assertEquals(1001, recommend.articles.get(0).getId()); // liked twice; 1005 once

        for (String login : new String[] {"dave", "erin"}) {
            JsonObject user = new JsonParser().parse(JobSupport.post("users/register", "login=" + login + "&email=" + login + "@example.com&password=" + login + "1234&password_confirmation=" + login + "1234")).getAsJsonObject();
            JobSupport.post("articles/1005/like?access_token=" + user.get("access_token").getAsString() + "&user_id=" + user.get("user_id").getAsInt(), "");
        }
        pages.setCurrentItem(1);
        CacheUtils.getSp(main).edit().putLong("fresh_1selected", System.currentTimeMillis() - Duration.ofMinutes(31).toMillis()).commit(); // last loaded 31 minutes ago
        pages.setCurrentItem(0);
        JobSupport.await(() -> recommend.articles.get(0).getId() == 1005 && !recommend.isLoading);
        assertEquals(1005, recommend.articles.get(0).getId());
    }
}
