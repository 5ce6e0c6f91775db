package com.telrivo.android.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.telrivo.android.R;
import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The ranking screen: without a list type it closes; a group's ranking asks the server, which has
 * no ranking route yet, so the failure view with its retry shows.
 */
@RunWith(RobolectricTestRunner.class)
public class RankingJobTest {
    @Test
    public void unknownListTypeCloses() {
        JobSupport.app();
        RankingFragmentActivity screen = Robolectric.buildActivity(RankingFragmentActivity.class, new Intent()).setup().get();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void unansweredRankingShowsTheRetry() {
        JobSupport.app();
        RankingFragmentActivity screen = Robolectric.buildActivity(RankingFragmentActivity.class, new Intent()
                .putExtra("urlType", RankingFragmentActivity.FROM_GROUP_CLICK).putExtra("urlId", "3").putExtra("name", "排行"))
                .setup().get();
        View fail = screen.findViewById(R.id.ranking_load_fail);
        JobSupport.await(() -> fail.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, fail.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.load_layout).getVisibility());
    }
}
