package com.telrivo.android.fragment;

import static org.junit.Assert.assertEquals;

import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The recent video updates (first tab of the video works screen): the newest videos list from the server. */
@RunWith(RobolectricTestRunner.class)
public class VideoRecentUpdateJobTest {
    @Test
    public void recentVideosList() {
        VideoRecentUpdateFragment fragment = new VideoRecentUpdateFragment();
        JobSupport.host(fragment);
        JobSupport.await(() -> fragment.articles != null && !fragment.articles.isEmpty() && !fragment.loading);
        assertEquals(9, fragment.articles.size());
    }
}
