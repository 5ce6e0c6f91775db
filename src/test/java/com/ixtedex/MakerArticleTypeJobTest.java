package com.ixtedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.telrivo.android.HomeContentTablayoutActivity;
import com.telrivo.android.R;
import com.telrivo.android.cache.CacheUtils;
import com.nineoldandroids.animation.ValueAnimator;
import com.telrivo.android.module.JobSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The article type overlay lists the home tabs the home screen cached; the picked one is its result. */
@RunWith(RobolectricTestRunner.class)
public class MakerArticleTypeJobTest {
    /** The list fills when the grow-in animation ends; animators an earlier test left running would keep it from ever ticking. */
    @Before
    public void clearLeftoverAnimations() {
        ValueAnimator.clearAllAnimations();
    }

    @Test
    public void listsTheCachedHomeTabsAndReturnsThePickedOne() {
        Application app = JobSupport.app();
        // The home screen loads its tabs from the server and keeps them.
        Robolectric.buildActivity(HomeContentTablayoutActivity.class).setup();
        JobSupport.await(() -> CacheUtils.readHomeTabs("home_tabs_data") != null);

        Intent start = new Intent(app, MakerArticleTypeActivity.class).putExtra("x", 100).putExtra("y", 300);
        MakerArticleTypeActivity type = Robolectric.buildActivity(MakerArticleTypeActivity.class, start).setup().get();
        ListView list = type.findViewById(R.id.listView);
        JobSupport.await(() -> list.getAdapter() != null);
        assertEquals(5, list.getAdapter().getCount());
        JobSupport.await(() -> list.getCheckedItemPosition() == 1);
        assertEquals(1, list.getCheckedItemPosition());
        assertEquals("推荐", ((TextView) list.getChildAt(1).findViewById(R.id.title)).getText().toString());

        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 0);
        JobSupport.await(type::isFinishing);
        assertTrue(type.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(type).getResultCode());
        assertTrue(shadowOf(type).getResultIntent().getBooleanExtra("change_group_id", false));
        assertEquals("最新", shadowOf(type).getResultIntent().getStringExtra("name"));
    }

    @Test
    public void withNoCachedTabsBackChangesNothing() {
        Application app = JobSupport.app();
        MakerArticleTypeActivity type = Robolectric.buildActivity(MakerArticleTypeActivity.class, new Intent(app, MakerArticleTypeActivity.class)).setup().get();
        ListView list = type.findViewById(R.id.listView);
        JobSupport.await(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        type.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(type).getResultCode());
        assertFalse(shadowOf(type).getResultIntent().getBooleanExtra("change_group_id", true));
    }
}
