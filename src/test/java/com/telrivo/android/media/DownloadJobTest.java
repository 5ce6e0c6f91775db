package com.telrivo.android.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.sky.manhua.db.DbService;
import com.sky.manhua.entity.ComicInfoLoad;
import com.telrivo.android.ComicDownLoadService;
import com.telrivo.android.ComicLoadActivity;
import com.telrivo.android.ComicLoadingStatusActivity;
import com.telrivo.android.MovieDownLoadService;
import com.telrivo.android.MovieFinishedStatusActivity;
import com.telrivo.android.VideoViewActivity;
import com.telrivo.android.module.JobSupport;
import com.telrivo.server.ApiServer;
import com.sky.manhua.entity.ComicInfo;
import com.sky.manhua.util.AppState;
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
import java.util.ArrayList;
import java.util.Collections;

import static org.robolectric.Shadows.shadowOf;

/** The downloads job: the chapter picker's start button reads 开始下载; a queued comic chapter shows in the loading list, the service downloads it and it moves to the finished list; a video played from the player's series panel downloads in the quality it plays and plays from the finished videos. */
@RunWith(RobolectricTestRunner.class)

public class DownloadJobTest {
    @Test
    public void queuedChapterDownloadsInTheServiceAndLeavesTheLoadingList() {
        Application app = JobSupport.app();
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
        JobSupport.await(() -> DbService.queryInfoLoadFinishedList().size() == 1);

        assertEquals(7, DbService.queryInfoLoadFinishedList().get(0).getId());
        assertEquals(100, DbService.queryInfoLoadFinishedList().get(0).getPercent());
        assertTrue(new File(FilePathUtils.getComicDownLoadFilePath("7")).length() > 0);
        status.pause().resume();
        list = status.get().findViewById(R.id.comic_loading_lv);
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void choosingAllChaptersQueuesThemAndStartsTheDownloadService() {
        JobSupport.app();
        ArrayList<ComicInfo> chapters = new ArrayList<ComicInfo>();
        for (int i = 1; i <= 2; i++) {
            ComicInfo chapter = new ComicInfo();
            chapter.setId(20 + i);
            chapter.setName("第" + i + "话");
            chapter.setBookName("示例漫画");
            chapter.setLoadUrl("http://files.comics.example/files/" + (20 + i) + ".zip");
            chapters.add(chapter);
        }
        // As ComicInfoListActivity hands them over before opening the picker.
        AppState.setNeedShowInfoList(chapters);
        ComicLoadActivity picker = Robolectric.buildActivity(ComicLoadActivity.class).setup().get();
        assertEquals("开始下载", ((TextView) picker.findViewById(R.id.comic_startload_tv)).getText().toString());
        picker.findViewById(R.id.comic_startload_tv).performClick();
        assertEquals(0, DbService.queryInfoLoadingList().size());

        picker.findViewById(R.id.comic_load_select_all).performClick();
        assertEquals("共2话", ((TextView) picker.findViewById(R.id.comic_load_size_tv)).getText().toString());
        picker.findViewById(R.id.comic_startload_tv).performClick();
        assertEquals(2, DbService.queryInfoLoadingList().size());
        Intent started = shadowOf(picker).getNextStartedService();
        assertEquals(ComicDownLoadService.class.getName(), started.getComponent().getClassName());
        assertEquals(21, started.getIntExtra("infoId", 0));
    }

    @Test
    public void aVideoQueuedInThePlayerDownloadsAndPlaysFromTheFinishedList() {
        Application app = JobSupport.app();
        String mp4 = ApiServer.url() + "/files/video-1002.mp4";
        VideoViewActivity player = Robolectric.buildActivity(VideoViewActivity.class, new Intent(app, VideoViewActivity.class)
                .putExtra("url", mp4).putExtra("id", 1002).putExtra("title", "第二天")).setup().get();
        // An episode of the series panel plays its source in the chosen quality; its download link tells the file to download.
        player.findViewById(R.id.ll_icon_video_series).performClick();
        ListView episodes = player.findViewById(R.id.lv_video_series);
        JobSupport.await(() -> episodes.getAdapter().getCount() > 3);
        episodes.performItemClick(null, 2, 0);
        VideoView screen = player.findViewById(R.id.surface_view);
        JobSupport.await(() -> !mp4.equals(shadowOf(screen).getVideoPath()));
        player.findViewById(R.id.down_load_btn).performClick();
        JobSupport.await(() -> shadowOf(app).peekNextStartedService() != null);
        Intent queued = shadowOf(app).getNextStartedService();
        assertEquals(MovieDownLoadService.class.getName(), queued.getComponent().getClassName());
        assertEquals(shadowOf(screen).getVideoPath(), queued.getStringExtra("downloadUrl"));

        Robolectric.buildService(MovieDownLoadService.class, queued).create().startCommand(0, 1);
        JobSupport.await(() -> DbService.queryMovieLoadFinishedList().size() == 1);
        ActivityController<MovieFinishedStatusActivity> finished = Robolectric.buildActivity(MovieFinishedStatusActivity.class).setup();
        ListView list = finished.get().findViewById(R.id.comic_loading_lv);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        Intent play = shadowOf(finished.get()).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("The meeting", play.getStringExtra("title"));
        assertTrue(new File(play.getStringExtra("path")).isFile());
    }
}
