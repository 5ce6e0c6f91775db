package com.lorrono.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;

import com.lorrono.library.db.DownloadDatabase;
import com.lorrono.library.service.DownloadService;
import com.lorrono.library.util.StorageManager;
import com.telrivo.server.ApiServer;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Download: a queued chapter is fetched picture by picture into the download folder. */
@RunWith(RobolectricTestRunner.class)

public class DownloadJobTest {
    @Before
    public void setUp() {
        LibrarySupport.setUp();
    }

    @Test
    public void theServiceDownloadsAWaitingChapterAndMarksItFinished() {
        Application app = RuntimeEnvironment.getApplication();
        DownloadDatabase queue = new DownloadDatabase(app);
        ContentValues row = new ContentValues();
        row.put("comic_id", 501);
        row.put("comic_name", "Star Bakery");
        row.put("section_id", 5011);
        row.put("section_name", "1");
        row.put("status", DownloadDatabase.WAITING);
        row.put("current", 0);
        row.put("total", 2);
        row.put("sort_id", 1);
        row.put("headers", "{}");
        row.put("urls", "[{\"id\":1,\"url\":\"" + ApiServer.url() + "/img/p1.png\"},{\"id\":2,\"url\":\"" + ApiServer.url() + "/img/p2.png\"}]");
        queue.insert(row);

        Intent start = new Intent(app, DownloadService.class).putExtra("from_status", DownloadService.DOWNLOAD_STATUS_GOON);
        Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
        LibrarySupport.await(() -> queue.hasFinishDownloadBySectionId("5011"));
        assertTrue(queue.hasFinishDownloadBySectionId("5011"));
        File folder = new File(StorageManager.getInstance().getDownloadPath(app, 501, 5011));
        assertTrue(new File(folder, "5011.txt").exists());
        assertEquals(3, folder.listFiles().length);
    }
}
