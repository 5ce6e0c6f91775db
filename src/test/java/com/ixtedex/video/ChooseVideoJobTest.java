package com.ixtedex.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.tool.UserApi;
import com.telrivo.android.R;
import com.telrivo.android.TouGaoActivity;
import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Choosing a video: the capture tile records a new one; a pasted address must be a web address; a picked clip is published with its cover, from the video maker's preview or a submission (投稿). */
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

    /** A clip in the device's video library, whose frame the host gives. */
    private static void libraryClip(Application app) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DISPLAY_NAME, "clip.mp4");
        Cursor row = app.getContentResolver().query(app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values),
                new String[]{MediaStore.Video.Media.DATA}, null, null, null);
        row.moveToFirst();
        File video = new File(row.getString(0));
        video.getParentFile().mkdirs();
        Files.write(video.toPath(), new byte[]{0, 0, 0, 8, 'f', 't', 'y', 'p'});
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "180");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "0");
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 0, Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888));
    }

    @Test
    public void aVideoPickedInTheListIsPublishedWithAFrameAsItsCoverInItsChannel() throws Exception {
        Application app = JobSupport.app();
        JobSupport.signInOlder("alice", "alice123");
        libraryClip(app);
        // As the maker entry of a ranking starts the chooser; the clip's thumbnail opens the preview.
        Intent start = new Intent(app, ChooseVideoActivity.class).putExtra("group_id", "19");
        ChooseVideoActivity choose = Robolectric.buildActivity(ChooseVideoActivity.class, start).setup().get();
        GridView grid = choose.findViewById(R.id.video_contain);
        JobSupport.await(() -> grid.getAdapter() != null);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.video_image).performClick();
        VideoPreviewActivity preview = Robolectric.buildActivity(VideoPreviewActivity.class, shadowOf(choose).getNextStartedActivity()).setup().get();
        JobSupport.await(() -> preview.video_img_width > 0);
        preview.findViewById(R.id.iv_video_play).performClick();
        assertEquals(View.VISIBLE, preview.findViewById(R.id.vv_video).getVisibility());

        ((EditText) preview.findViewById(R.id.et_title)).setText("小视频");
        preview.findViewById(R.id.my_publish_btn).performClick();
        TextView msg = preview.publishDialog.findViewById(R.id.tv_progress_msg);
        JobSupport.await(() -> msg.getText().toString().matches("(?s)(神作发布成功|发布失败).*"));
        assertEquals("神作发布成功\n可前往［我-我的神作］查看", msg.getText().toString());
        JsonObject list = new JsonParser().parse(UserApi.get(MUrl.getHomeChoiceAndNewestUrl(19, "new", 1, 20))).getAsJsonObject();
        assertEquals("小视频", list.getAsJsonArray("articles").get(0).getAsJsonObject().get("title").getAsString());
    }

    @Test
    public void aVideoPickedForASubmissionIsPublishedWithItsCoverInTheVideoChannel() throws Exception {
        Application app = JobSupport.app();
        JobSupport.signInOlder("alice", "alice123");
        libraryClip(app);
        TouGaoActivity tougao = Robolectric.buildActivity(TouGaoActivity.class, new Intent(app, TouGaoActivity.class)).setup().get();
        tougao.findViewById(R.id.llVideoSelect).performClick();
        Intent pick = shadowOf(tougao).getNextStartedActivity();
        ChooseVideoActivity choose = Robolectric.buildActivity(ChooseVideoActivity.class, pick).setup().get();
        GridView grid = choose.findViewById(R.id.video_contain);
        JobSupport.await(() -> grid.getAdapter() != null);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.video_image).performClick();
        shadowOf(tougao).receiveResult(pick, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());

        ((EditText) tougao.findViewById(R.id.content)).setText("今天上班又迟到了一次");
        tougao.findViewById(R.id.my_publish_btn).performClick();
        JobSupport.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE)); // 直接上传
        TextView progress = ShadowDialog.getLatestDialog().findViewById(R.id.tv_progress_msg);
        JobSupport.await(() -> progress.getText().toString().matches("(?s)(神作发布成功|发布失败).*"));
        assertEquals("神作发布成功", progress.getText().toString());
        JsonObject work = new JsonParser().parse(UserApi.get(MUrl.getHomeChoiceAndNewestUrl(6940, "new", 1, 20))).getAsJsonObject()
                .getAsJsonArray("articles").get(0).getAsJsonObject();
        assertEquals("今天上班又迟到了一次", work.get("title").getAsString());
        assertTrue(work.get("pic_url").getAsString().endsWith(".png"));
    }
}
