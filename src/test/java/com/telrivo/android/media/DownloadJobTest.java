package com.telrivo.android.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.sky.manhua.db.DbService;
import com.sky.manhua.entity.ComicInfoLoad;
import com.telrivo.android.ComicDownLoadService;
import com.telrivo.android.ComicLoadingStatusActivity;
import com.telrivo.android.R;

import common.storage.StoragePaths;
import common.util.FilePathUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Collections;

/** The downloads job: a queued comic chapter shows in the loading list, the service downloads it and it moves to the finished list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadJobTest {
    @Test
    public void queuedChapterDownloadsInTheServiceAndLeavesTheLoadingList() {
        Application app = MediaSupport.app();
        ComicInfoLoad info = new ComicInfoLoad();
        info.setId(7);
        info.setName("第7话");
        info.setBookName("示例漫画");
        info.setLoadUrl("http://files.comics.example/files/7.zip");
        DbService.insertInfoLoadNew(Collections.singletonList(info));

        ActivityController<ComicLoadingStatusActivity> status = Robolectric.buildActivity(ComicLoadingStatusActivity.class).setup();
        ListView list = status.get().findViewById(R.id.comic_loading_lv);
        assertEquals(1, list.getAdapter().getCount());
        TextView name = list.getAdapter().getView(0, null, list).findViewById(R.id.download_item_name);
        assertEquals("示例漫画 第7话", name.getText().toString());

        // As ComicLoadActivity starts it.
        Intent intent = new Intent(app, ComicDownLoadService.class);
        intent.putExtra("downloadUrl", info.getLoadUrl());
        intent.putExtra("fileSaveDir", StoragePaths.getComicDownLoadFileDire());
        intent.putExtra("infoId", 7);
        intent.putExtra("saveName", "示例漫画_第7话");
        Robolectric.buildService(ComicDownLoadService.class, intent).create().startCommand(0, 1);
        MediaSupport.await(() -> DbService.queryInfoLoadFinishedList().size() == 1);

        assertEquals(7, DbService.queryInfoLoadFinishedList().get(0).getId());
        assertEquals(100, DbService.queryInfoLoadFinishedList().get(0).getPercent());
        assertTrue(new File(FilePathUtils.getComicDownLoadFilePath("7")).length() > 0);
        status.pause().resume();
        list = status.get().findViewById(R.id.comic_loading_lv);
        assertEquals(0, list.getAdapter().getCount());
    }
}
