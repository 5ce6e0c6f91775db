package com.lorrono.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.lorrono.library.db.ComicDatabase;
import com.lorrono.library.db.DownloadDatabase;
import com.lorrono.library.model.Recent;
import com.lorrono.library.model.Section;
import com.lorrono.library.provider.LibraryProvider;
import com.lorrono.library.provider.VolumeContracts;
import com.telrivo.android.module.JobSupport;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The rules the reading and download jobs keep in the comic database. */
@RunWith(RobolectricTestRunner.class)

public class ReadingProgressRulesTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        JobSupport.app();
    }

    @Test
    public void progressIsOneRowAComicReplacedOnEverySaveAndReopensByDirection() {
        ComicDatabase db = new ComicDatabase(context);
        assertNull(db.queryRecent(7));
        db.insertRecent(7, 70, "第1话", 3, 16, 0);
        db.insertRecent(7, 71, "第2话", 5, 14, 0);
        Recent recent = db.queryRecent(7);
        assertEquals(71, recent.getSection_id());
        assertEquals("第2话", recent.getVolume());
        assertEquals(5, Recent.fetchPage(false, recent.getPage(), recent.getShow_page()));
        assertEquals(14, Recent.fetchPage(true, recent.getPage(), recent.getShow_page()));
        Cursor c = context.getContentResolver().query(LibraryProvider.uri("recent"), null, "comic_id=?", new String[]{"7"}, null);
        assertEquals(1, c.getCount());
        c.close();
        assertEquals(1, db.deleteRecent(7));
        assertNull(db.queryRecent(7));
    }

    @Test
    public void aSectionsRowIsReadByItsIdTogetherWithTheCallersSelection() {
        ComicDatabase db = new ComicDatabase(context);
        Section s = new Section();
        s.setId(80);
        s.setName("第1话");
        db.insertVolumes(Arrays.asList(s), 8);
        Uri uri = ContentUris.withAppendedId(VolumeContracts.VolumeTable.CONTENT_ID_URI_PATTERN, 80);
        Cursor mine = context.getContentResolver().query(uri, null, "comic_id=?", new String[]{"8"}, null);
        Cursor other = context.getContentResolver().query(uri, null, "comic_id=?", new String[]{"9"}, null);
        assertEquals(1, mine.getCount());
        assertEquals(0, other.getCount());
        mine.close();
        other.close();
    }

    @Test
    public void sectionsReplaceTheComicsListAndKeepTheirDownloadStatus() {
        ComicDatabase db = new ComicDatabase(context);
        assertTrue(db.insertVolumes(Arrays.asList(section(1, "a"), section(2, "b")), 9));
        assertTrue(db.hasVolume(2));
        assertFalse(db.isOnlineVolume(3));
        assertEquals(-1, db.queryDownlaodStatus(2));
        new DownloadDatabase(context).insert(download(9, 2, 1));
        assertEquals(1, db.queryDownlaodStatus(2));
        Cursor c = context.getContentResolver().query(LibraryProvider.uri("volumes_for_detail"), null, "comic_id=?", new String[]{"9"}, "sort_id ASC");
        c.moveToLast();
        assertEquals(2, c.getInt(c.getColumnIndex("section_id")));
        assertEquals(1, c.getInt(c.getColumnIndex("status")));
        c.close();
    }

    @Test
    public void theDownloadQueueTakesWaitingSectionsInOrderAndToggleDoesPauseAndResume() {
        DownloadDatabase q = new DownloadDatabase(context);
        q.insert(download(5, 51, DownloadDatabase.WAITING));
        q.insert(download(5, 52, DownloadDatabase.WAITING));
        assertEquals(51, q.getNextSectionWaiting("5")[1]);
        q.updateDownloadStatus(51, DownloadDatabase.DOWNLOADING);
        assertEquals(1, q.getDownloadIngCount());
        assertEquals(0, q.itemDo("5"));
        assertEquals(2, q.getPauseCount());
        assertEquals(1, q.itemDo("5"));
        assertEquals(2, q.getWaitingOrIngCount());
        q.updateDownloadCurrent(51, 10);
        q.updateAllFinishStatus();
        assertTrue(q.hasFinishDownloadBySectionId("51"));
        assertFalse(q.hasFinishDownloadBySectionId("52"));
        assertEquals(1, q.deleteInSectionIds("?", new String[]{"51"}));
    }

    private static Section section(int id, String name) {
        Section s = new Section();
        s.setId(id);
        s.setName(name);
        return s;
    }

    private static ContentValues download(int comicId, int sectionId, int status) {
        ContentValues v = new ContentValues();
        v.put("comic_id", comicId);
        v.put("section_id", sectionId);
        v.put("status", status);
        v.put("current", 0);
        v.put("total", 10);
        v.put("sort_id", sectionId);
        return v;
    }
}
