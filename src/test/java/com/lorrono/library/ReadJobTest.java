package com.lorrono.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.lorrono.library.db.ComicDatabase;
import com.lorrono.library.model.Recent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Reading: the reader opens a chapter from the server and keeps where it stopped. */
@RunWith(RobolectricTestRunner.class)

public class ReadJobTest {
    @Before
    public void setUp() {
        LibrarySupport.setUp();
    }

    @Test
    public void aChapterLoadsItsPagesAndLeavingKeepsTheProgressInTheComicDatabase() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadActivity.class)
                .putExtra("comic_id", "501").putExtra("section_id", "5011").putExtra("section_name", "1").putExtra("page", -1);
        ActivityController<ReadActivity> controller = Robolectric.buildActivity(ReadActivity.class, intent).setup();
        ReadActivity reader = controller.get();
        LibrarySupport.await(() -> reader.pages.size() > 0);
        assertTrue(reader.pages.size() > 0);

        controller.pause();
        Recent recent = new ComicDatabase(reader).queryRecent(501);
        assertNotNull(recent);
        assertEquals(5011, recent.getSection_id());
    }
}
