package com.telrivo.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sky.manhua.entity.SubscribeChannel;
import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The discovery subscriptions: the signed-in user's subscribed channels list; one opens its page. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverySubscribeJobTest {
    @Test
    public void subscriptionsListAndOneOpens() throws Exception {
        JobSupport.signInOlder("alice", "alice123");
        DiscoverySubscribeFragment fragment = new DiscoverySubscribeFragment();
        JobSupport.host(fragment);
        JobSupport.await(() -> fragment.subscribeEntity != null && !fragment.loading);
        assertEquals(1, fragment.subscribeEntity.getSubscribeChannels().size());

        int first = 0;
        while (!(fragment.listView.getItemAtPosition(first) instanceof SubscribeChannel)) first++;
        fragment.listView.performItemClick(fragment.listView.getAdapter().getView(first, null, fragment.listView), first, 0);
        Intent next = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals("com.telrivo.android.ChannelDetailsActivity", next.getComponent().getClassName());
        assertEquals(102, next.getIntExtra("channel_id", 0));
        assertEquals("Bob at Work", next.getStringExtra("channel_name"));
    }
}
