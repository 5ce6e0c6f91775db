package com.lorrono.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.widget.TextView;

import com.lorrono.library.db.ComicDatabase;
import com.lorrono.library.provider.ComicContracts.ComicTable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A comic: its page loads the comic and its chapters from the server into the comic database. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class ComicJobTest {
    @Before
    public void setUp() {
        LibrarySupport.setUp();
    }

    @Test
    public void theComicPageSavesTheComicAndListsItsChapters() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ComicActivity.class)
                .putExtra("hand", "0").putExtra("id", "503").putExtra("name", "Paper Knights");
        ComicActivity comic = Robolectric.buildActivity(ComicActivity.class, open).setup().get();
        assertTrue(comic.getSupportFragmentManager().findFragmentByTag("detail") instanceof DetailFragment);
        ComicDatabase db = new ComicDatabase(comic);
        LibrarySupport.await(() -> db.hasVolume(5033));
        assertTrue(db.hasVolume(5031) && db.hasVolume(5033));
        Cursor c = comic.getContentResolver().query(ComicTable.CONTENT_URI, null, "comic_id=?", new String[]{"503"}, null);
        assertTrue(c.moveToFirst());
        c.close();
        assertEquals("Paper Knights", ((TextView) comic.findViewById(R.id.comic_name)).getText().toString());
    }
}
