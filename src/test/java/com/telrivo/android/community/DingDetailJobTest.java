package com.telrivo.android.community;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.sky.manhua.entity.Article;
import com.sky.manhua.entity.DingUser;
import com.telrivo.android.DingDetailActivity;
import com.telrivo.android.R;
import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Ding detail: the article's author, then the users who liked it, loaded from the server. */
@RunWith(RobolectricTestRunner.class)
public class DingDetailJobTest {
    @Test
    public void listsTheAuthorThenTheLikers() {
        JobSupport.app();
        Article article = new Article();
        article.setId(1001);
        article.setUid(1);
        article.setAuthor("alice");
        article.setLikeCount(2);
        DingDetailActivity screen = Robolectric.buildActivity(DingDetailActivity.class,
                new Intent().putExtra("article", article).putExtra("x", 100).putExtra("y", 300)).setup().get();
        assertEquals("2位暴友赞过", ((TextView) screen.findViewById(R.id.ding_count)).getText().toString());
        ListView list = screen.findViewById(R.id.ding_lv);
        JobSupport.await(() -> list.getAdapter().getCount() == 3);
        assertEquals("alice", ((DingUser) list.getAdapter().getItem(0)).login);
        assertEquals("bob", ((DingUser) list.getAdapter().getItem(1)).login);
        assertEquals(3, ((DingUser) list.getAdapter().getItem(2)).id);
    }
}
