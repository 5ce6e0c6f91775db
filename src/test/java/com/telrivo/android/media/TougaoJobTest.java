package com.telrivo.android.media;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.telrivo.android.R;
import com.telrivo.android.TouGaoActivity;
import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Submitting a work: an empty or too short text is refused; a signed-in user's text is published on the server. */
@RunWith(RobolectricTestRunner.class)
public class TougaoJobTest {
    @Test
    public void aTextLongEnoughIsPublished() throws Exception {
        Application app = JobSupport.app();
        JobSupport.signInOlder("alice", "alice123");
        TouGaoActivity tougao = Robolectric.buildActivity(TouGaoActivity.class, new Intent(app, TouGaoActivity.class)).setup().get();
        tougao.findViewById(R.id.my_publish_btn).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        EditText content = tougao.findViewById(R.id.content);
        content.setText("太短了");
        tougao.findViewById(R.id.my_publish_btn).performClick();
        assertEquals("内容不少于8个字", ShadowToast.getTextOfLatestToast());

        content.setText("今天上班又迟到了一次");
        tougao.findViewById(R.id.my_publish_btn).performClick();
        TextView progress = ShadowDialog.getLatestDialog().findViewById(R.id.tv_progress_msg);
        JobSupport.await(() -> "神作发布成功".equals(progress.getText().toString()));
        assertEquals("神作发布成功", progress.getText().toString());
    }
}
