package com.telrivo.android.community;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sky.manhua.entity.Article;
import com.sky.manhua.entity.CommentTreeElement;
import com.telrivo.android.ArticleDetailActivity;
import com.telrivo.android.R;
import com.telrivo.android.SingleArticleActivity;
import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older article detail (an article list's comment button opens it at the comments): the article's comments load, newest first
 * (this screen and the newer detail name one layout; the theme picks its body). Its follow button tells a failure. */
@RunWith(RobolectricTestRunner.class)
public class OlderArticleDetailJobTest {
    @Test
    public void commentsOfTheArticleLoad() {
        JobSupport.app();
        Article article = new Article();
        article.setId(1001);
        ArticleDetailActivity screen = Robolectric.buildActivity(ArticleDetailActivity.class,
                new Intent().putExtra("article", article).putExtra("scrollToComment", true)).setup().get();
        assertEquals("详情", ((TextView) screen.findViewById(R.id.my_title_tv)).getText().toString());
        ListView comments = screen.findViewById(R.id.comment_lv);
        JobSupport.await(() -> comments.getAdapter().getCount() > 2);
        assertEquals("More cats please.", ((CommentTreeElement) comments.getAdapter().getItem(1)).getSelf().getContent());
        assertEquals("Ha, that desk.", ((CommentTreeElement) comments.getAdapter().getItem(2)).getSelf().getContent());
    }

    @Test
    public void aFollowTheServerCannotTakeIsTold() {
        JobSupport.signInOlder("bob", "bob123"); // bob follows alice, the author
        SingleArticleActivity list = Robolectric.buildActivity(SingleArticleActivity.class, new Intent().putExtra("articleId", 1001)).setup().get();
        ListView rows = list.findViewById(R.id.article_lv);
        JobSupport.await(() -> rows.getAdapter().getItem(0) != null);
        ArticleDetailActivity screen = Robolectric.buildActivity(ArticleDetailActivity.class,
                new Intent().putExtra("article", (Article) rows.getAdapter().getItem(0))).setup().get();
        JobSupport.await(() -> screen.findViewById(R.id.follow_user) != null);
        View follow = screen.findViewById(R.id.follow_user);
        assertEquals(R.drawable.article_detail_unfollow, shadowOf(follow.getBackground()).getCreatedFromResId());
        JobSupport.serverDown(() -> {
            follow.performClick();
            JobSupport.await(() -> JobSupport.lastToast() != null);
        });
        assertEquals("操作失败，请稍后重试", JobSupport.lastToast());
        assertEquals(R.drawable.article_detail_unfollow, shadowOf(follow.getBackground()).getCreatedFromResId());
    }
}
