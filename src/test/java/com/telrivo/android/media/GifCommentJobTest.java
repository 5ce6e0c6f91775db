package com.telrivo.android.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sky.manhua.entity.Article;
import com.telrivo.android.ApplicationContext;
import com.telrivo.android.ArticleDetailActivity;
import com.telrivo.android.CommentGifSendActivity;
import com.telrivo.android.R;
import com.telrivo.android.module.JobSupport;
import com.telrivo.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.util.List;
import java.util.Scanner;

/**
 * A gif comment on an article (the gif list opens the gif screen over the article's comments): the gif loads, sending
 * closes the gif picker and posts the gif with the typed text as the signed-in user's comment on the article.
 */
@RunWith(RobolectricTestRunner.class)
public class GifCommentJobTest {
    /** The article's comment carrying gif, as the server keeps it; null while there is none. */
    private static JsonObject gifComment(int articleId, String gif) {
        try {
            String body = new Scanner(new URL(ApiServer.url() + "/api.comics.example/api/v2/articles/" + articleId + "/comments?per_page=50")
                    .openStream(), "UTF-8").useDelimiter("\\A").next();
            for (JsonElement c : new JsonParser().parse(body).getAsJsonObject().getAsJsonArray("comments")) {
                JsonObject o = c.getAsJsonObject();
                if (o.has("custom_url") && gif.equals(o.get("custom_url").getAsString())) return o;
            }
            return null;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void theGifIsPostedWithItsText() throws Exception {
        Application app = JobSupport.app();
        ApplicationContext.user = JobSupport.signInOlder("alice", "alice123");
        Article article = new Article();
        article.setId(1002);
        Robolectric.buildActivity(ArticleDetailActivity.class, new Intent().putExtra("article", article).putExtra("scrollToComment", true)).setup();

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
        JobSupport.await(() -> gifComment(1002, gif) != null);
        JsonObject comment = gifComment(1002, gif);
        assertEquals("好图", comment.get("content").getAsString());
        assertEquals(1, comment.get("uid").getAsInt());
        ApplicationContext.user = null;
    }
}
