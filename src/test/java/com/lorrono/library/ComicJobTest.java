package com.lorrono.library;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lorrono.library.db.ComicDatabase;
import com.lorrono.library.provider.ComicContracts.ComicTable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A comic: its page loads the comic and its chapters from the server into the comic database. */
@RunWith(RobolectricTestRunner.class)

public class ComicJobTest {
    @Before
    public void setUp() {
        LibrarySupport.setUp();
    }

    /**
     * ComicActivity's DetailFragment puts ComicInfoFragment in a TabHost, whose widget Robolectric's
     * TabHost shadow only finds in an activity's own layout; the info tab is opened the same way here
     * (its "id" argument).
     */
    @Test
    public void theComicPageSavesTheComicAndListsItsChapters() {
        FragmentActivity comic = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putString("id", "503");
        ComicInfoFragment info = new ComicInfoFragment();
        info.setArguments(args);
        comic.getSupportFragmentManager().beginTransaction().add(android.R.id.content, info, "info").commitNow();
        ComicDatabase db = new ComicDatabase(comic);
        LibrarySupport.await(() -> db.hasVolume(5033));
        assertTrue(db.hasVolume(5031) && db.hasVolume(5033));
        Cursor c = comic.getContentResolver().query(ComicTable.CONTENT_URI, null, "comic_id=?", new String[]{"503"}, null);
        assertTrue(c.moveToFirst());
        c.close();
    }
}
