package com.telrivo.android.community;

import com.telrivo.android.module.JobSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.telrivo.android.R;
import com.telrivo.android.find.RankingFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A task group's ranking (a group tapped, as RankingFragmentActivity is opened for it) lists the works. */
@RunWith(RobolectricTestRunner.class)
public class GroupRankingJobTest {
    @Test
    public void aTaskGroupsRankingListsTheWorks() {
        JobSupport.app();
        RankingFragmentActivity screen = Robolectric.buildActivity(RankingFragmentActivity.class, new Intent()
                .putExtra("urlType", RankingFragmentActivity.FROM_GROUP_CLICK).putExtra("urlId", "51").putExtra("name", "Say something"))
                .setup().get();
        JobSupport.await(() -> screen.findViewById(R.id.lv_rank_list) != null
                && ((ListView) screen.findViewById(R.id.lv_rank_list)).getChildCount() > 0);
        assertEquals(View.GONE, screen.findViewById(R.id.ranking_load_fail).getVisibility());
        assertTrue(((ListView) screen.findViewById(R.id.lv_rank_list)).getChildCount() > 0);
        // The title shows once: the one-line title over the bar only while a tab header is slid away.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.my_title_mul_tv).getVisibility());
        View over = screen.findViewById(R.id.my_over_title_tv);
        assertTrue(over.getVisibility() != View.VISIBLE || over.getAlpha() == 0f);
    }
}
