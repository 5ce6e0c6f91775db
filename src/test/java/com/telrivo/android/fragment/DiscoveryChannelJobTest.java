package com.telrivo.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.sky.manhua.entity.ChannelEntity;
import com.telrivo.android.ApplicationContext;
import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The discovery channels: every channel lists from the server and is kept for offline use; a channel opens its page. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryChannelJobTest {
    @Test
    public void channelsListAreKeptAndOneOpens() {
        DiscoveryChannelFragment fragment = new DiscoveryChannelFragment();
        JobSupport.host(fragment);
        JobSupport.await(() -> fragment.channelEntity != null);
        assertEquals(4, fragment.channelEntity.getChannelEntity().channelItemList.size());
        assertEquals(View.GONE, fragment.loadFailLayout.getVisibility());
        assertEquals(false, ApplicationContext.sharepre.getString(DiscoveryChannelFragment.DISCOVERY_JSON, "").isEmpty());

        int first = 0;
        while (!(fragment.listView.getItemAtPosition(first) instanceof ChannelEntity.ChannelItem)) first++;
        ChannelEntity.ChannelItem item = (ChannelEntity.ChannelItem) fragment.listView.getItemAtPosition(first);
        fragment.listView.performItemClick(fragment.listView, first, 0);
        Intent next = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals("com.telrivo.android.ChannelDetailsActivity", next.getComponent().getClassName());
        assertEquals(item.id, next.getIntExtra("channel_id", 0));
    }
}
