package com.telrivo.android.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.sky.manhua.entity.Article;
import com.telrivo.android.ArticleDetailActivity;
import com.telrivo.android.CommentGifSendActivity;
import com.telrivo.android.R;
import com.telrivo.android.module.JobSupport;
import com.telrivo.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * A gif comment on an article (the gif list opens the gif screen over the article's comments): the gif loads, sending
 * closes the gif picker and posts the gif with the typed text as the signed-in user's comment on the article, whose row shows the gif.
 */
@RunWith(RobolectricTestRunner.class)
public class GifCommentJobTest {
    @Test
    public void theGifIsPostedWithItsText() throws Exception {
        Application app = JobSupport.app();
        JobSupport.signInOlder("alice", "alice123");
        Article article = new Article();
        article.setId(1002);
        ArticleDetailActivity detail = Robolectric.buildActivity(ArticleDetailActivity.class, new Intent().putExtra("article", article).putExtra("scrollToComment", true)).setup().get();

        String gif = ApiServer.url() + "/files/gif-1-1.gif";
        CommentGifSendActivity send = Robolectric.buildActivity(CommentGifSendActivity.class, new Intent(app, CommentGifSendActivity.class)
                .putExtra("url", gif).putExtra("width", 200).putExtra("height", 150)).setup().get();
        View progress = send.findViewById(R.id.gif_view_progressBar);
        JobSupport.await(() -> progress.getVisibility() == View.GONE);
        assertEquals(View.GONE, progress.getVisibility());

        ((EditText) send.findViewById(R.id.msg_input)).setText("好图");
        send.findViewById(R.id.send_comment_gif).performClick();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("telrivo.finish_gif_main_activity", sent.get(sent.size() - 1).getAction());
        assertTrue(send.isFinishing());
        ListView comments = detail.findViewById(R.id.comment_lv);
        JobSupport.await(() -> JobSupport.rowShowing(comments, "好图") != null);
        assertEquals("最新评论 alice 好图", JobSupport.rowShowing(comments, "好图")); // at the head of the newest comments
        JobSupport.await(() -> pictureIn(comments, "好图") instanceof GifDrawable);
        assertTrue("the row shows no gif", pictureIn(comments, "好图") instanceof GifDrawable);
    }

    /** The picture under the text in the shown row of list that shows text. */
    private static Drawable pictureIn(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<View>();
            list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            View last = found.isEmpty() ? null : ((ViewGroup) list.getChildAt(i)).getChildAt(((ViewGroup) list.getChildAt(i)).getChildCount() - 1);
            if (last instanceof ImageView) return ((ImageView) last).getDrawable();
        }
        return null;
    }
}
