package com.telrivo.android.community;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sky.manhua.entity.Article;
import com.sky.manhua.entity.CommentTreeElement;
import com.telrivo.android.AddArticleComment;
import com.telrivo.android.ArticleDetailActivity;
import com.telrivo.android.R;
import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Comment composer: the counter counts down from 250; an empty comment is refused before anything is sent; a sent one closes the composer and shows on the article's detail. */
@RunWith(RobolectricTestRunner.class)
public class AddArticleCommentJobTest {
    @Test
    public void countsDownRefusesAnEmptyCommentAndASentOneShowsOnTheArticle() {
        JobSupport.app();
        JobSupport.signInOlder("bob", "bob123");
        AddArticleComment screen = Robolectric.buildActivity(AddArticleComment.class,
                new Intent().putExtra("articleId", 1001)).setup().get();
        EditText input = screen.findViewById(R.id.msg_input);
        TextView count = screen.findViewById(R.id.text_count_tv);
        assertEquals("250", count.getText().toString());
        input.setText("好笑");
        assertEquals("248", count.getText().toString());
        input.setText("   ");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("评论内容不能为空!", ShadowToast.getTextOfLatestToast());

        input.setText("桌子好笑");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        JobSupport.await(screen::isFinishing);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        Article article = new Article();
        article.setId(1001);
        ArticleDetailActivity detail = Robolectric.buildActivity(ArticleDetailActivity.class,
                new Intent().putExtra("article", article).putExtra("scrollToComment", true)).setup().get();
        ListView comments = detail.findViewById(R.id.comment_lv);
        JobSupport.await(() -> comments.getAdapter().getCount() > 1 && comments.getAdapter().getItem(1) != null);
        CommentTreeElement newest = (CommentTreeElement) comments.getAdapter().getItem(1);
        assertEquals("桌子好笑", newest.getSelf().getContent());
    }
}
