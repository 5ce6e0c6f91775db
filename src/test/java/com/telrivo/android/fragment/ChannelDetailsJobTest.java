package com.telrivo.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sky.manhua.entity.Article;
import com.telrivo.android.R;
import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

/** A channel's page (a tab of the channel details screen): its articles list from the server. */
@RunWith(RobolectricTestRunner.class)
public class ChannelDetailsJobTest {
    @Test
    public void channelArticlesList() {
        ChannelDetailsFragment fragment = hostChannel101();
        JobSupport.await(() -> fragment.entity != null);
        assertEquals(3, fragment.mInfos.size());
        for (Object a : fragment.mInfos) assertEquals(101, ((Article) a).getSeriesId());
        assertEquals(View.GONE, fragment.loadFailLayout.getVisibility());
    }

    /** A load without a network shows the fail layout over the list; a retry that loads takes it away. */
    @Test
    public void aRetryThatLoadsHidesTheFailLayout() {
        ChannelDetailsFragment fragment = hostChannel101();
        JobSupport.await(() -> fragment.entity != null);
        ConnectivityManager connectivity = (ConnectivityManager) fragment.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        View retry = fragment.getView().findViewById(R.id.load_fail_btn);
        JobSupport.click(retry);
        assertEquals(View.VISIBLE, fragment.loadFailLayout.getVisibility());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        fragment.entity = null;
        JobSupport.click(retry);
        JobSupport.await(() -> fragment.entity != null);
        assertEquals(View.GONE, fragment.loadFailLayout.getVisibility());
    }

    /** A channel of 21 works: the first page lists 20, and scrolling to its end appends the 21st. */
    @Test
    public void scrollingToTheEndAddsTheNextPage() throws Exception {
        JobSupport.publishIntoSeries101(18); // alice's series 101 holds 3 works; 18 more are published into it
        ChannelDetailsFragment fragment = hostChannel101();
        JobSupport.await(() -> fragment.mInfos != null);
        assertEquals(20, fragment.mInfos.size());
        RecyclerView list = fragment.getView().findViewById(R.id.my_listView);
        list.scrollBy(0, 100000);
        JobSupport.await(() -> fragment.mInfos.size() > 20);
        assertEquals(21, fragment.mInfos.size());
        Set<Integer> ids = new HashSet<>();
        for (Object a : fragment.mInfos) ids.add(((Article) a).getId());
        assertEquals(21, ids.size());
        Object lastPage = fragment.entity;
        list.scrollBy(0, 100000); // past the last page: the footer says so instead of loading for good
        JobSupport.await(() -> fragment.entity != lastPage);
        assertEquals("没有更多了", ((TextView) list.findViewById(R.id.footer_tip_tv)).getText().toString());
    }

    /** Alice's series 101 as a channel tab, hosted as the channel details screen hosts it. */
    private static ChannelDetailsFragment hostChannel101() {
        ChannelDetailsFragment fragment = new ChannelDetailsFragment();
        Bundle args = new Bundle();
        args.putInt("channel_id", 101);
        args.putString("order", "");
        fragment.setArguments(args);
        JobSupport.host(fragment);
        return fragment;
    }
}
