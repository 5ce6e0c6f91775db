package com.telrivo.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telrivo.android.R;
import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Popularity charts: users ranked in order; following a series needs a signed-in user. */
@RunWith(RobolectricTestRunner.class)

public class PopularityChartJobTest {
    private static RecyclerView.ViewHolder row(PopularutyChartsFragment fragment, int position) {
        RecyclerView.ViewHolder holder = fragment.adapter.onCreateViewHolder(new FrameLayout(fragment.getActivity()), position);
        fragment.adapter.onBindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void userChartShowsRanksAndNames() {
        PopularutyChartsFragment fragment = PopularutyChartsFragment.newInstance("User", 7);
        JobSupport.host(fragment);
        JobSupport.await(() -> fragment.adapter.getItemCount() == 3 && !fragment.loading);
        RecyclerView.ViewHolder first = row(fragment, 0);
        assertEquals("1", text(first, R.id.channel_subscribe));
        assertEquals("alice", text(first, R.id.name));
        assertEquals("3", text(row(fragment, 2), R.id.channel_subscribe));
    }

    @Test
    public void followingASeriesFailsSignedOutAndHoldsSignedIn() throws Exception {
        PopularutyChartsFragment fragment = PopularutyChartsFragment.newInstance("Series", 7);
        JobSupport.host(fragment);
        JobSupport.await(() -> fragment.adapter.getItemCount() == 4 && !fragment.loading);
        row(fragment, 0).itemView.findViewById(R.id.channel_subscribe).performClick();
        JobSupport.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("关注失败", ShadowToast.getTextOfLatestToast());
        assertFalse(fragment.discoveryBaoEntity.discoveryBaoList.get(0).is_follower);

        JobSupport.signInOlder("bob", "bob123");
        row(fragment, 0).itemView.findViewById(R.id.channel_subscribe).performClick();
        JobSupport.await(() -> fragment.discoveryBaoEntity.discoveryBaoList.get(0).is_follower);
        assertTrue(fragment.discoveryBaoEntity.discoveryBaoList.get(0).is_follower);
        fragment.onRefresh();
        JobSupport.await(() -> !fragment.loading);
        assertTrue(fragment.discoveryBaoEntity.discoveryBaoList.get(0).is_follower);
    }

    private static String text(RecyclerView.ViewHolder holder, int id) {
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }
}
