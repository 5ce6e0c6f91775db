package com.telrivo.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sky.manhua.entity.User;
import com.telrivo.android.ApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The discovery subscriptions: the signed-in user's subscribed channels list; one opens its page. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverySubscribeJobTest {
    @Test
    public void subscriptionsListAndOneOpens() throws Exception {
        MineSupport.signIn("alice", "alice123");
        User alice = new User();
        alice.setUid(1);
        alice.setToken(MineSupport.app().getSharedPreferences("data", 0).getString("access_token", ""));
        ApplicationContext.user = alice;
        DiscoverySubscribeFragment fragment = new DiscoverySubscribeFragment();
        MineSupport.host(fragment);
        MineSupport.await(() -> fragment.subscribeEntity != null && !fragment.loading);
        assertEquals(1, fragment.subscribeEntity.getSubscribeChannels().size());

        int first = 0;
        while (!(fragment.listView.getItemAtPosition(first) instanceof com.sky.manhua.entity.SubscribeChannel)) first++;
        fragment.listView.performItemClick(fragment.listView.getAdapter().getView(first, null, fragment.listView), first, 0);
        Intent next = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals("com.telrivo.android.ChannelDetailsActivity", next.getComponent().getClassName());
        assertEquals(102, next.getIntExtra("channel_id", 0));
        assertEquals("Bob at Work", next.getStringExtra("channel_name"));
    }
}
