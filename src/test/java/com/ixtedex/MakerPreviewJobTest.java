package com.ixtedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.sky.manhua.maker.util.DownloadPathHelper;
import com.telrivo.android.R;
import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** Preview and publish of a maker's picture: the composed picture is written to a file and uploaded; a title is required. */
@RunWith(RobolectricTestRunner.class)

public class MakerPreviewJobTest {

    private org.robolectric.android.controller.ActivityController<MakerPreviewActivity> controller;

    private MakerPreviewActivity open(Application app) {
        Bitmap composed = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        composed.eraseColor(Color.RED);
        MakerState.mPublishBitmap = composed;
        Intent intent = new Intent(app, MakerPreviewActivity.class);
        intent.putExtra("mMakerType", 1151);
        intent.putExtra("group_id", "19");
        controller = Robolectric.buildActivity(MakerPreviewActivity.class, intent).setup();
        return controller.get();
    }

    private static File[] works() {
        File[] files = new File(DownloadPathHelper.getWorkSaveDire()).listFiles();
        return files == null ? new File[0] : files;
    }

    @Test
    public void publishingWritesThePictureScaledTo600WideAndPublishesIt() {
        Application app = JobSupport.app();
        JobSupport.signInOlder("alice", "alice123");
        MakerPreviewActivity preview = open(app);
        ((EditText) preview.findViewById(R.id.et_title)).setText("我的神作");
        preview.findViewById(R.id.my_publish_btn).performClick();

        assertEquals(1, works().length);
        Bitmap saved = BitmapFactory.decodeFile(works()[0].getPath());
        assertNotNull(saved);
        assertEquals(600, saved.getWidth());
        assertEquals(400, saved.getHeight());
        assertTrue(preview.publishDialog.isShowing());
        TextView message = preview.publishDialog.findViewById(R.id.tv_progress_msg);
        assertTrue(message.getText().toString().startsWith("正在上传神作"));
        JobSupport.await(() -> message.getText().toString().startsWith("神作发布成功"));
        assertTrue(message.getText().toString().startsWith("神作发布成功"));
    }

    @Test
    public void aPublishStillRunningAfterASecondIsNotShownAsFailed() {
        JobSupport.signInOlder("alice", "alice123");
        MakerPreviewActivity preview = open(JobSupport.app());
        ((EditText) preview.findViewById(R.id.et_title)).setText("我的神作");
        preview.findViewById(R.id.my_publish_btn).performClick();
        TextView message = preview.publishDialog.findViewById(R.id.tv_progress_msg);
        // Two seconds pass while the picture's upload and the publish request are answered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(message.getText().toString().startsWith("上传失败"));
        JobSupport.await(() -> message.getText().toString().startsWith("神作发布成功"));
        assertTrue(message.getText().toString().startsWith("神作发布成功"));
    }

    @Test
    public void anEmptyTitleIsRefusedAndNothingIsWritten() {
        MakerPreviewActivity preview = open(JobSupport.app());
        preview.findViewById(R.id.my_publish_btn).performClick();
        assertEquals("作品标题不能为空！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, works().length);
    }

    @Test
    public void aTagTypedWithTwoTrailingSpacesIsAddedOnceAndKeptForTheNextPreview() {
        MakerPreviewActivity preview = open(JobSupport.app());
        EditText tags = preview.findViewById(R.id.et_tags_input);
        preview.tagsStrs.clear();
        tags.setText("cat ");
        assertEquals(0, preview.tagsStrs.size());
        tags.setText("cat  ");
        tags.setText("cat  ");
        assertEquals(1, preview.tagsStrs.size());
        assertEquals("cat", preview.tagsStrs.get(0));
        controller.pause().stop().destroy();
        assertEquals("cat", MakerState.makerPreviewData.tags.get(0));
    }
}
