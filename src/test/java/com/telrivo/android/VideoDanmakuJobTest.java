package com.telrivo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.sky.manhua.entity.MUrl;
import com.sky.manhua.tool.UserApi;
import com.telrivo.android.module.JobSupport;
import com.telrivo.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/** The video player (as a movie row opens it): a danmaku sent there is kept and shows when the video is opened again; the input left with back plays on. */
@RunWith(RobolectricTestRunner.class)
public class VideoDanmakuJobTest {
    private static ActivityController<VideoViewActivity> play(int id, String title) {
        ActivityController<VideoViewActivity> player = Robolectric.buildActivity(VideoViewActivity.class, new Intent(JobSupport.app(), VideoViewActivity.class)
                .putExtra("url", ApiServer.url() + "/files/video-" + id + ".mp4").putExtra("id", id).putExtra("title", title)).setup();
        JobSupport.await(() -> player.get().danmakuView.isPrepared());
        return player;
    }

    private static List<String> shown(VideoViewActivity video) {
        List<String> texts = new ArrayList<>();
        for (BaseDanmaku item : video.danmakuContext.getDanmakus().items) texts.add(item.text.toString());
        return texts;
    }

    @Test
    public void aSentDanmakuShowsAfterAReload() {
        JobSupport.signInOlder("bob", "bob123");
        ActivityController<VideoViewActivity> player = play(1001, "First day");
        VideoViewActivity video = player.get();
        assertEquals(new ArrayList<String>(), shown(video));
        video.findViewById(R.id.send_danmu_btn).performClick();
        assertEquals(View.VISIBLE, video.findViewById(R.id.send_danmu_layout).getVisibility());
        ((EditText) video.findViewById(R.id.danmu_text)).setText("Last slurp");
        video.findViewById(R.id.danmu_send).performClick();
        assertEquals(View.GONE, video.findViewById(R.id.send_danmu_layout).getVisibility());
        assertTrue(shown(video).contains("Last slurp"));
        // The post gives no answer on screen: wait until it has landed before the video is opened again.
        JobSupport.await(() -> {
            try {
                return UserApi.get(MUrl.getDanmuUrl(1001)).contains("Last slurp");
            } catch (Exception e) {
                return false;
            }
        });
        player.pause().stop().destroy();

        ActivityController<VideoViewActivity> again = play(1001, "First day");
        assertEquals(Arrays.asList("Last slurp"), shown(again.get()));
        again.pause().stop().destroy();
    }

    @Test
    public void backFromTheDanmakuInputPlaysOn() {
        ActivityController<VideoViewActivity> player = play(1001, "First day");
        VideoViewActivity video = player.get();
        video.findViewById(R.id.send_danmu_btn).performClick();
        assertTrue(video.isPaused); // typing pauses the video
        video.onBackPressed();
        assertEquals(View.GONE, video.findViewById(R.id.send_danmu_layout).getVisibility());
        assertFalse(video.isPaused);
        player.pause().stop().destroy();
    }
}
