package com.telrivo.android.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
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

/** Comment composer: the counter counts down from 250; an empty comment is refused before anything is sent; a sent one closes the composer and shows on the article's detail, its face codes as the faces' pictures. */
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

        input.setText("桌子好笑[haha]");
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
        assertEquals("桌子好笑[haha]", newest.getSelf().getContent());
        // The list's row shows its face code as the face's picture.
        JobSupport.await(() -> faceIn(contentOf(comments, "桌子好笑[haha]")) != null);
        TextView text = contentOf(comments, "桌子好笑[haha]");
        assertTrue("the face code shows as text", faceIn(text) != null);
        Spanned shown = (Spanned) text.getText();
        ImageSpan face = faceIn(text);
        assertEquals("[haha]", shown.subSequence(shown.getSpanStart(face), shown.getSpanEnd(face)).toString());
    }

    private static ImageSpan faceIn(TextView text) {
        if (text == null || !(text.getText() instanceof Spanned)) return null;
        ImageSpan[] faces = ((Spanned) text.getText()).getSpans(0, text.length(), ImageSpan.class);
        return faces.length == 1 ? faces[0] : null;
    }

    /** The shown text view (in the list's rows) whose text is content. */
    private static TextView contentOf(ViewGroup group, String content) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && content.equals(((TextView) child).getText().toString())) return (TextView) child;
            TextView found = child instanceof ViewGroup ? contentOf((ViewGroup) child, content) : null;
            if (found != null) return found;
        }
        return null;
    }
}
