package com.telrivo.android.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.sky.manhua.entity.Article;
import com.telrivo.android.ApplicationContext;
import com.telrivo.android.MoviesDetailActivity;
import com.telrivo.android.R;
import com.telrivo.android.module.JobSupport;
import com.telrivo.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/** A video's comments (as its row opens them): the signed-in user's comment is sent and kept by the server; an expired sign-in is told and forgotten. */
@RunWith(RobolectricTestRunner.class)
public class MovieCommentsJobTest {
    private static String http(String method, String path, String form) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(ApiServer.start() + "/api.comics.example/api/v2/" + path).openConnection();
        if (form != null) {
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
        }
        return new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    private static MoviesDetailActivity open(Application app) {
        Article article = new Article();
        article.setId(1001);
        article.setContent("First day");
        return Robolectric.buildActivity(MoviesDetailActivity.class, new Intent(app, MoviesDetailActivity.class)
                .putExtra("popular.comment.key", article).putExtra("emtComm", false)).setup().get();
    }

    @Test
    public void theSignedInUsersCommentIsSent() throws Exception {
        Application app = JobSupport.app();
        JobSupport.signInOlder("bob", "bob123");
        MoviesDetailActivity detail = open(app);
        assertEquals("First day", ((TextView) detail.findViewById(R.id.movies_title)).getText().toString());

        EditText input = detail.findViewById(R.id.comment_input);
        input.setText("电影好笑");
        detail.findViewById(R.id.comment_send_btn).performClick();
        JobSupport.await(() -> "评论发表成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("评论发表成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", input.getText().toString());
        assertTrue(http("GET", "articles/1001/comments", null).contains("电影好笑"));
    }

    @Test
    public void anExpiredSignInIsToldAndForgotten() {
        Application app = JobSupport.app();
        JobSupport.signInOlder("bob", "bob123").setToken("expired");
        MoviesDetailActivity detail = open(app);
        ((EditText) detail.findViewById(R.id.comment_input)).setText("电影好笑");
        detail.findViewById(R.id.comment_send_btn).performClick();
        JobSupport.await(() -> ApplicationContext.user == null);
        assertEquals("授权过期,请重新登录！", ShadowToast.getTextOfLatestToast());
        assertNull(ApplicationContext.user);
    }
}
