package com.lorrono.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lorrono.library.db.ComicDatabase;
import com.lorrono.library.view.FragmentTabHost;
import com.telrivo.android.module.JobSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** My comics: the account tab's "recent" opens My comics on the comics read last; a favourite's cover opens its comic. */
@RunWith(RobolectricTestRunner.class)
public class MyComicsJobTest {
    @Before
    public void setUp() {
        JobSupport.app();
    }

    @Test
    public void theAccountTabOpensMyComicsOnTheRecentReads() {
        ComicDatabase db = new ComicDatabase(RuntimeEnvironment.getApplication());
        ContentValues comic = new ContentValues();
        comic.put("comic_name", "Rain Fox");
        db.insertComic(comic, "502");
        db.insertRecent(502, 5021, "1", 0, 0, 0);

        FragmentTabs tabs = Robolectric.buildActivity(FragmentTabs.class).setup().get();
        ((FragmentTabHost) tabs.findViewById(android.R.id.tabhost)).setCurrentTabByTag("account");
        shadowOf(Looper.getMainLooper()).idle();
        tabs.findViewById(R.id.goto_recent).performClick();
        Intent next = shadowOf(tabs).getNextStartedActivity();
        while (!MyComicActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(tabs).getNextStartedActivity();
        }

        MyComicActivity my = Robolectric.buildActivity(MyComicActivity.class, next).setup().get();
        MyComicPagerFragment pager = (MyComicPagerFragment) my.getSupportFragmentManager().getFragments().get(0);
        RecentFragment recent = (RecentFragment) pager.getChildFragmentManager()
                .findFragmentByTag(MyComicPagerFragment.makeFragmentName(R.id.pager, 0));
        ListView list = (ListView) recent.getView().findViewById(R.id.listview);
        JobSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        Cursor row = (Cursor) list.getAdapter().getItem(0);
        assertEquals("Rain Fox", row.getString(row.getColumnIndex("comic_name")));
        assertTrue(pager.tabHost.getCurrentTab() == 0);
    }

    @Test
    public void aFavouritesCoverOpensItsComic() {
        JobSupport.signInReader();
        ComicActivity comic = Robolectric.buildActivity(ComicActivity.class, new Intent().putExtra("id", "502")).setup().get();
        JobSupport.await(() -> new ComicDatabase(comic).hasVolume(5021));
        JobSupport.click(comic.findViewById(R.id.favorite));
        JobSupport.await(() -> comic.isFavorited("502"));

        FragmentTabs tabs = Robolectric.buildActivity(FragmentTabs.class).setup().get();
        ((FragmentTabHost) tabs.findViewById(android.R.id.tabhost)).setCurrentTabByTag("account");
        shadowOf(Looper.getMainLooper()).idle();
        JobSupport.click(tabs.findViewById(R.id.goto_favorite));
        MyComicActivity my = JobSupport.open(MyComicActivity.class, JobSupport.nextStarted(tabs));
        GridView grid = ((PullToRefreshGridView) my.findViewById(R.id.favorite_gridview)).getRefreshableView();
        JobSupport.await(() -> grid.getChildCount() > 0);
        JobSupport.click(grid.getChildAt(0).findViewById(R.id.root_layout));
        Intent next = JobSupport.nextStarted(my);
        assertEquals(ComicActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("502", next.getStringExtra("id"));
    }
}
