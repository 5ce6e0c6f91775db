package com.telrivo.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.sky.manhua.db.DbService;
import com.sky.manhua.db.MovieDbHelper;
import com.sky.manhua.entity.ComicInfoLoad;
import com.telrivo.android.module.JobSupport;
import com.telrivo.android.my.OfflineDownloadActivity;

import common.util.FilePathUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;

/**
 * The comic chapters' download list, on the downloads screen whose bars it borrows (nothing in the
 * first commit puts it on a page): an unfinished chapter lists and is deleted with select all, its
 * part-downloaded archive with it.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineSeriesJobTest {
    @Test
    public void unfinishedChapterListsAndIsDeleted() throws IOException {
        JobSupport.app();
        ComicInfoLoad chapter = new ComicInfoLoad();
        chapter.setId(31);
        chapter.setName("Chapter 1");
        chapter.setBookName("Cat Office");
        chapter.setLoadUrl("http://comic.example/31.zip");
        chapter.setPercent(40);
        DbService.insertInfoLoadNew(Collections.singletonList(chapter));
        File archive = new File(FilePathUtils.getComicDownLoadFilePath("31")); // where the download service writes it
        try (FileOutputStream out = new FileOutputStream(archive)) {
            out.write(new byte[] { 'P', 'K', 3, 4 });
        }

        OfflineDownloadActivity screen = Robolectric.buildActivity(OfflineDownloadActivity.class).setup().get();
        OfflineSeriesFragment series = new OfflineSeriesFragment();
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, series).commitNow();
        assertEquals(1, series.seriesList.getCount());

        series.manage();
        series.selectAll();
        series.delete();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        JobSupport.await(() -> series.seriesList.getCount() == 0);
        assertTrue(MovieDbHelper.queryAllInfoLoadingList().isEmpty());
        assertEquals(0, series.seriesList.getCount());
        assertFalse(archive.exists());
    }
}
