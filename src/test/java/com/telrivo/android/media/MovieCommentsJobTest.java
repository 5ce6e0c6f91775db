package com.telrivo.android.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sky.manhua.entity.Article;
import com.sky.manhua.entity.User;
import com.telrivo.android.ApplicationContext;
import com.telrivo.android.MoviesDetailActivity;
import com.telrivo.android.R;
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

    private static MoviesDetailActivity open(Application app, User user) {
        ApplicationContext.user = user;
        Article article = new Article();
        article.setId(1001);
        article.setContent("First day");
        return Robolectric.buildActivity(MoviesDetailActivity.class, new Intent(app, MoviesDetailActivity.class)
                .putExtra("popular.comment.key", article).putExtra("emtComm", false)).setup().get();
    }

    @Test
    public void theSignedInUsersCommentIsSent() throws Exception {
        Application app = MediaSupport.app();
        JsonObject login = new JsonParser().parse(http("POST", "users/login", "login=bob&password=bob123")).getAsJsonObject();
        User bob = new User();
        bob.setUid(login.get("user_id").getAsInt());
        bob.setToken(login.get("access_token").getAsString());
        MoviesDetailActivity detail = open(app, bob);
        assertEquals("First day", ((TextView) detail.findViewById(R.id.movies_title)).getText().toString());

        EditText input = detail.findViewById(R.id.comment_input);
        input.setText("电影好笑");
        detail.findViewById(R.id.comment_send_btn).performClick();
        MediaSupport.await(() -> "评论发表成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("评论发表成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", input.getText().toString());
        assertTrue(http("GET", "articles/1001/comments", null).contains("电影好笑"));
    }

    @Test
    public void anExpiredSignInIsToldAndForgotten() {
        Application app = MediaSupport.app();
        User stale = new User();
        stale.setUid(2);
        stale.setToken("expired");
        MoviesDetailActivity detail = open(app, stale);
        ((EditText) detail.findViewById(R.id.comment_input)).setText("电影好笑");
        detail.findViewById(R.id.comment_send_btn).performClick();
        MediaSupport.await(() -> ApplicationContext.user == null);
        assertEquals("授权过期,请重新登录！", ShadowToast.getTextOfLatestToast());
        assertNull(ApplicationContext.user);
    }
}
