package com.telrivo.android.fragment;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;

import com.sky.manhua.entity.Article;
import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A channel's page (a tab of the channel details screen): its articles list from the server. */
@RunWith(RobolectricTestRunner.class)
public class ChannelDetailsJobTest {
    @Test
    public void channelArticlesList() {
        ChannelDetailsFragment fragment = new ChannelDetailsFragment();
        Bundle args = new Bundle();
        args.putInt("channel_id", 101);
        args.putString("order", "");
        fragment.setArguments(args);
        JobSupport.host(fragment);
        JobSupport.await(() -> fragment.entity != null);
        assertEquals(3, fragment.mInfos.size());
        for (Object a : fragment.mInfos) assertEquals(101, ((Article) a).getSeriesId());
        assertEquals(View.GONE, fragment.loadFailLayout.getVisibility());
    }
}
