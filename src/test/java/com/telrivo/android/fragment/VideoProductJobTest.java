package com.telrivo.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.telrivo.android.module.JobSupport;
import com.telrivo.android.module.common.IntentExtras;
import com.telrivo.android.module.common.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The video works list: the first page loads from the server, a work opens its page. */
@RunWith(RobolectricTestRunner.class)

public class VideoProductJobTest {
    @Test
    public void videosLoadAndAWorkOpensItsPage() {
        VideoProductListFragment fragment = new VideoProductListFragment();
        FragmentActivity host = JobSupport.host(fragment);
        JobSupport.await(() -> fragment.videoList.size() == 4 && !fragment.pullDownView.isRefreshing());
        assertEquals("Cat Office", fragment.videoList.get(0).name);
        assertTrue(!fragment.hasMore);

        fragment.adapter.getView(0, null, fragment.presentUpdateLv).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra(IntentExtras.WEB_URL).endsWith("/series/101"));
        assertEquals("Cat Office", next.getStringExtra(IntentExtras.WEB_TITLE));
    }
}
