package com.telrivo.android.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.telrivo.android.CommentGifSendActivity;
import com.telrivo.android.R;
import com.telrivo.android.module.JobSupport;
import com.telrivo.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A gif comment (as the gif list opens it): the gif loads, and sending hands its address and the typed text to the comment screen and closes the gif picker. */
@RunWith(RobolectricTestRunner.class)
public class GifCommentJobTest {
    @Test
    public void theGifIsSentWithItsText() {
        Application app = JobSupport.app();
        String gif = ApiServer.url() + "/files/gif-1-1.gif";
        CommentGifSendActivity send = Robolectric.buildActivity(CommentGifSendActivity.class, new Intent(app, CommentGifSendActivity.class)
                .putExtra("url", gif).putExtra("width", 200).putExtra("height", 150)).setup().get();
        View progress = send.findViewById(R.id.gif_view_progressBar);
        JobSupport.await(() -> progress.getVisibility() == View.GONE);
        assertEquals(View.GONE, progress.getVisibility());

        ((EditText) send.findViewById(R.id.msg_input)).setText("好图");
        send.findViewById(R.id.send_comment_gif).performClick();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent comment = sent.get(sent.size() - 2);
        assertEquals("telrivo.send_gif_comment", comment.getAction());
        assertEquals(gif, comment.getStringExtra("gif_url"));
        assertEquals("好图", comment.getStringExtra("gif_text"));
        assertEquals("telrivo.finish_gif_main_activity", sent.get(sent.size() - 1).getAction());
        assertTrue(send.isFinishing());
    }
}
