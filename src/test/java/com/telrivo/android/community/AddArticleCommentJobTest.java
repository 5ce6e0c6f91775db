package com.telrivo.android.community;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.sky.manhua.entity.User;
import com.telrivo.android.AddArticleComment;
import com.telrivo.android.ApplicationContext;
import com.telrivo.android.R;
import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Comment composer: the counter counts down from 250; an empty comment is refused before anything is sent. */
@RunWith(RobolectricTestRunner.class)
public class AddArticleCommentJobTest {
    @Test
    public void countsDownAndRefusesAnEmptyComment() {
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
    }
}
