package com.telrivo.android.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import com.sky.manhua.db.DbService;
import com.sky.manhua.db.FinishedDbService;
import com.sky.manhua.entity.ComicInfoLoad;
import com.sky.manhua.maker.util.DownloadPathHelper;
import com.sky.manhua.tool.DownloadPathUtils;
import com.sky.manhua.view.TouchImageActivity;
import com.telrivo.android.R;
import com.telrivo.android.WifiDownFaceService;
import com.telrivo.android.module.JobSupport;

import common.util.FilePathUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

/** Rules the downloads rest on: where a chapter lives while loading and when finished, the faces fetched once on Wi-Fi, a book's pages read in page order. */
@RunWith(RobolectricTestRunner.class)

public class DownloadRulesTest {
    @Test
    public void aFinishedChapterLeavesTheLoadingListAndDeletingItRemovesItsFiles() throws Exception {
        JobSupport.app();
        ComicInfoLoad info = new ComicInfoLoad();
        info.setId(3);
        info.setLoadUrl("http://files.comics.example/files/3.zip");
        DbService.insertInfoLoadNew(Collections.singletonList(info));
        DbService.updateLoadInfoPercentNew(40, info.getLoadUrl());
        assertEquals(40, DbService.queryInfoLoadingList().get(0).getPercent());

        FinishedDbService.insertFinishedInfoLoadNew(DbService.querySingleInfoLoadByUrl(info.getLoadUrl()));
        assertTrue(DbService.queryInfoLoadingList().isEmpty());
        assertEquals(3, DbService.queryInfoLoadFinishedList().get(0).getId());

        File page = new File(FilePathUtils.getMyComicUnZipDire("3"), "1.png");
        page.getParentFile().mkdirs();
        new FileOutputStream(page).close();
        FinishedDbService.deleteFileByIds(3);
        assertTrue(DbService.queryInfoLoadFinishedList().isEmpty());
        assertFalse(page.getParentFile().exists());
    }

    @Test
    public void theFaceDownloadOnWifiRunsOnlyOnce() {
        Application app = JobSupport.app();
        WifiDownFaceService service = Robolectric.buildService(WifiDownFaceService.class).create().get();
        service.onStart(new Intent(app, WifiDownFaceService.class), 1);
        JobSupport.await(() -> Shadows.shadowOf(service).isStoppedBySelf());
        assertTrue(app.getSharedPreferences("data", Context.MODE_PRIVATE).getBoolean("download_over", false));
        // Each face category of the server, in a folder of its name, with its faces.
        assertEquals(2, new File(DownloadPathHelper.getFaceDire("Classic faces")).list().length);
        assertEquals(2, new File(DownloadPathHelper.getFaceDire("Cats")).list().length);

        WifiDownFaceService again = Robolectric.buildService(WifiDownFaceService.class).create().get();
        again.onStart(new Intent(app, WifiDownFaceService.class), 1);
        assertFalse(Shadows.shadowOf(again).isStoppedBySelf());
    }

    @Test
    public void aBookOfTenPagesOrMoreReadsInPageOrder() throws Exception {
        Application app = JobSupport.app();
        File book = new File(DownloadPathUtils.getFaceUnZipDire("Eleven days")); // where the books tab unzips a book and opens the reader
        book.mkdirs();
        for (int i = 1; i <= 11; i++) new FileOutputStream(new File(book, i + "_Day " + i + ".png")).close();
        TouchImageActivity reader = JobSupport.open(TouchImageActivity.class, new Intent(app, TouchImageActivity.class).putExtra("filePath", book.getPath()));
        reader.findViewById(R.id.btn_next).performClick();
        assertEquals("2/11", ((TextView) reader.findViewById(R.id.tv_page)).getText().toString());
        assertEquals("Day 2", ((TextView) reader.findViewById(R.id.tv_pic_name)).getText().toString());
    }

    @Test
    public void theReaderReopensOnThePageItWasLeftAtTheFirstToo() throws Exception {
        Application app = JobSupport.app();
        File book = new File(DownloadPathUtils.getFaceUnZipDire("Three days"));
        book.mkdirs();
        for (int i = 1; i <= 3; i++) new FileOutputStream(new File(book, i + "_Day " + i + ".png")).close();
        Intent read = new Intent(app, TouchImageActivity.class).putExtra("filePath", book.getPath());
        ActivityController<TouchImageActivity> reader = Robolectric.buildActivity(TouchImageActivity.class, read).setup();
        reader.get().findViewById(R.id.btn_next).performClick();
        reader.pause().stop().destroy();
        reader = Robolectric.buildActivity(TouchImageActivity.class, read).setup();
        assertEquals("2/3", ((TextView) reader.get().findViewById(R.id.tv_page)).getText().toString());
        reader.get().findViewById(R.id.btn_pre).performClick();
        reader.pause().stop().destroy();
        reader = Robolectric.buildActivity(TouchImageActivity.class, read).setup();
        assertEquals("1/3", ((TextView) reader.get().findViewById(R.id.tv_page)).getText().toString());
    }
}
