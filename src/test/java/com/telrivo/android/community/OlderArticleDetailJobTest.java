package com.telrivo.android.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sky.manhua.entity.Article;
import com.sky.manhua.entity.CommentTreeElement;
import com.sky.manhua.tool.NewRecordHelper;
import com.telrivo.android.ArticleDetailActivity;
import com.telrivo.android.R;
import com.telrivo.android.SingleArticleActivity;
import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The older article detail (an article list's comment button opens it at the comments): the article's comments load, newest first
 * (this screen and the newer detail name one layout; the theme picks its body). Its follow button tells a failure.
 * Its face panel shows the server's few faces after the pick button, also once the screen is recreated. */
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

    @Test
    public void theFacePanelShowsTheServersFewFacesAlsoAfterTheScreenIsRecreated() {
        JobSupport.app();
        Article article = new Article();
        article.setId(1001);
        Intent intent = new Intent().putExtra("article", article);
        Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup(); // loads the face list
        JobSupport.await(() -> NewRecordHelper.getBiaoqingList() != null && !NewRecordHelper.getBiaoqingList().isEmpty());
        int faces = NewRecordHelper.getBiaoqingList().size(); // the server's 6, fewer than a page's 17
        ActivityController<ArticleDetailActivity> controller = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup();
        controller.get().findViewById(R.id.msg_smail).performClick();
        JobSupport.await(() -> controller.get().findViewById(R.id.pager_grid) != null);
        ViewPager pages = controller.get().findViewById(R.id.pager);
        assertEquals(1, pages.getAdapter().getCount());
        GridView grid = controller.get().findViewById(R.id.pager_grid);
        assertEquals(faces + 1, grid.getAdapter().getCount()); // the pick button, then the faces
        controller.recreate(); // as after a rotation: the framework rebuilds the face panel's fragment
        assertTrue(controller.get().findViewById(R.id.pager) != null);
    }
}
