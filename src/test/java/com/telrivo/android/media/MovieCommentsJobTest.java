package com.telrivo.android.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sky.manhua.entity.Article;
import com.telrivo.android.ApplicationContext;
import com.telrivo.android.MoviesDetailActivity;
import com.telrivo.android.R;
import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A video's comments (as its row opens them): the signed-in user's comment is sent and shows in the list; an expired sign-in is told and forgotten. */
@RunWith(RobolectricTestRunner.class)
public class MovieCommentsJobTest {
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
        ListView list = detail.findViewById(R.id.movies_list);
        JobSupport.await(() -> JobSupport.rowShowing(list, "电影好笑") != null);
        assertEquals("bob 电影好笑", JobSupport.rowShowing(list, "电影好笑"));
    }

    @Test
    public void aFullGroupShowsAllTenComments() throws Exception {
        Application app = JobSupport.app();
        String token = JobSupport.signInOlder("bob", "bob123").getToken();
        for (int i = 1; i <= 8; i++) {
            JobSupport.post("articles/1001/comments", "content=c" + i + "&access_token=" + token);
        }
        ListView list = open(app).findViewById(R.id.movies_list);
        JobSupport.await(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        assertEquals(10, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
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
