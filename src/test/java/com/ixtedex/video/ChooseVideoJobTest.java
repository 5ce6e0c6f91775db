package com.ixtedex.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.telrivo.android.R;
import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Choosing a video: the capture tile records a new one; a pasted address must be a web address. */
@RunWith(RobolectricTestRunner.class)

public class ChooseVideoJobTest {
    @Test
    public void theCaptureTileRecordsANewVideo() {
        Application app = JobSupport.app();
        // As TouGaoActivity starts it.
        Intent start = new Intent(app, ChooseVideoActivity.class).putExtra("group_id", "19");
        ChooseVideoActivity choose = Robolectric.buildActivity(ChooseVideoActivity.class, start).setup().get();
        JobSupport.await(() -> ((GridView) choose.findViewById(R.id.video_contain)).getAdapter() != null);
        GridView grid = choose.findViewById(R.id.video_contain);
        int last = grid.getAdapter().getCount() - 1;
        grid.performItemClick(null, last, grid.getAdapter().getItemId(last));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, shadowOf(choose).getNextStartedActivity().getAction());
    }

    @Test
    public void aPastedAddressMustBeAWebAddress() {
        Application app = JobSupport.app();
        Activity parse = Robolectric.buildActivity(ChooseVideoParseActivity.class, new Intent(app, ChooseVideoParseActivity.class)).setup().get();
        EditText input = parse.findViewById(R.id.edit_btn);
        assertTrue(input.getGlobalVisibleRect(new Rect()) && parse.findViewById(R.id.parse_add).getGlobalVisibleRect(new Rect()));
        input.setText("www.video.example/1");
        parse.findViewById(R.id.parse_add).performClick();
        assertEquals("请输入正确格式地址", ShadowToast.getTextOfLatestToast());

        input.setText("http://www.video.example/1");
        parse.findViewById(R.id.parse_add).performClick();
        assertEquals(2, shadowOf(parse).getResultCode());
        assertEquals("http://www.video.example/1", shadowOf(parse).getResultIntent().getStringExtra("url"));
    }

    @Test
    public void theChosenVideoPlaysInThePreviewButWithoutACoverPictureIsNotPublished() throws Exception {
        Application app = JobSupport.app();
        JobSupport.signInOlder("alice", "alice123");
        File video = new File(app.getCacheDir(), "clip.mp4");
        Files.write(video.toPath(), new byte[]{0, 0, 0, 8, 'f', 't', 'y', 'p'});
        // As ChooseVideoActivity starts it for a picked video.
        Intent start = new Intent(app, VideoPreviewActivity.class).putExtra("videoData", video.getPath())
                .putExtra("display_name", "clip.mp4").putExtra("group_id", "19");
        VideoPreviewActivity preview = Robolectric.buildActivity(VideoPreviewActivity.class, start).setup().get();
        preview.findViewById(R.id.iv_video_play).performClick();
        assertEquals(View.VISIBLE, preview.findViewById(R.id.vv_video).getVisibility());

        ((EditText) preview.findViewById(R.id.et_title)).setText("小视频");
        preview.findViewById(R.id.my_publish_btn).performClick();
        TextView msg = preview.publishDialog.findViewById(R.id.tv_progress_msg);
        JobSupport.await(() -> msg.getText().toString().matches("(?s)(神作发布成功|发布失败).*"));
        // No cover frame can be read from this clip, so nothing is uploaded.
        assertEquals("发布失败，请重试…", msg.getText().toString());
    }
}
