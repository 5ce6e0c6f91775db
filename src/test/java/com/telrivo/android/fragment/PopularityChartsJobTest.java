package com.telrivo.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.telrivo.android.PopularityChartsActivity;
import com.telrivo.android.R;
import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Popularity charts: the two charts named by "code"/"code_name" as pages, each loading its users; the bell count shows. */
@RunWith(RobolectricTestRunner.class)
public class PopularityChartsJobTest {
    @Test
    public void twoChartsAsPagesWithTheBellCount() {
        JobSupport.app();
        PopularityChartsActivity screen = Robolectric.buildActivity(PopularityChartsActivity.class, new Intent()
                .putExtra("code", "7,8").putExtra("code_name", "人气榜,新人榜").putExtra("bell_num", "-3x")).setup().get();
        assertEquals("排行榜", ((TextView) screen.findViewById(R.id.my_title_tv)).getText().toString());
        TextView bell = screen.findViewById(R.id.my_message_num_tv_god);
        assertEquals(View.VISIBLE, bell.getVisibility());
        assertEquals("3", bell.getText().toString());
        ViewPager pager = screen.findViewById(R.id.vp_home);
        assertEquals("新人榜", pager.getAdapter().getPageTitle(1));
        PopularutyChartsFragment first = (PopularutyChartsFragment) screen.getSupportFragmentManager().getFragments().get(0);
        JobSupport.await(() -> first.adapter != null && first.adapter.getItemCount() > 0);
        assertTrue(first.adapter.getItemCount() > 0);
    }

    @Test
    public void aPullWithoutNetworkStopsTheSpinner() {
        JobSupport.app();
        PopularityChartsActivity screen = Robolectric.buildActivity(PopularityChartsActivity.class, new Intent()
                .putExtra("code", "7,8").putExtra("code_name", "人气榜,新人榜")).setup().get();
        PopularutyChartsFragment first = (PopularutyChartsFragment) screen.getSupportFragmentManager().getFragments().get(0);
        JobSupport.await(() -> first.adapter != null && first.adapter.getItemCount() > 0);
        shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        first.swipeRefresh.setRefreshing(true); // the user's pull, which calls the refresh listener
        first.onRefresh();
        assertFalse(first.swipeRefresh.isRefreshing());
    }
}
