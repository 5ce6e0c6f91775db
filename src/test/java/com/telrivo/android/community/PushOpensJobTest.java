package com.telrivo.android.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sky.manhua.entity.SuperArticle;
import com.sky.manhua.entity.CommentTreeElement;
import com.sky.manhua.entity.User;
import com.telrivo.android.ApplicationContext;
import com.telrivo.android.ChannelDetailsActivity;
import com.telrivo.android.MainTabHostActivity;
import com.telrivo.android.NewCommentActivity;
import com.telrivo.android.OtherCenterActivity;
import com.telrivo.android.R;
import com.telrivo.android.SingleArticleActivity;
import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A push message opens the main screen with a type: "27" opens the single article it names, which loads it (its channel
 * name opens the channel); "46" opens
 * another user's center and "-111" the new comments on the user's works and replies, both on the "me" tab.
 */
@RunWith(RobolectricTestRunner.class)
public class PushOpensJobTest {
    /** The screen the main screen started of that class (the first run's splash may come too). */
    static Intent started(Activity main, Class<?> screen) {
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (screen.getName().equals(next.getComponent().getClassName())) return next;
        }
        throw new AssertionError(screen.getSimpleName() + " was not started");
    }

    @Test
    public void singleArticlePushShowsTheArticle() {
        JobSupport.app();
        MainTabHostActivity main = Robolectric.buildActivity(MainTabHostActivity.class,
                new Intent().putExtra("type", "27").putExtra("articleId", 1003)).setup().get();
        assertEquals(0, main.getTabHost().getCurrentTab());
        Intent next = started(main, SingleArticleActivity.class);
        SingleArticleActivity screen = Robolectric.buildActivity(SingleArticleActivity.class, next).setup().get();
        ListView list = screen.findViewById(R.id.article_lv);
        JobSupport.await(() -> list.getAdapter().getItem(0) != null && list.getChildCount() > 0);
        assertTrue(list.getChildAt(0).getGlobalVisibleRect(new Rect()));
        assertEquals(1003, ((SuperArticle) list.getAdapter().getItem(0)).getId());

        assertEquals("2026-12-04 08:00:00", ((TextView) list.getChildAt(0).findViewById(R.id.ctv_time)).getText().toString());
        assertEquals("3", ((TextView) list.getChildAt(0).findViewById(R.id.series_publish_position)).getText().toString()); // the series' third work
        TextView title = list.getChildAt(0).findViewById(R.id.content);
        assertTrue(title.getText().toString().startsWith("Cat Office | "));
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            title.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, title.getTotalPaddingLeft() + 2, title.getTotalPaddingTop() + 2, 0));
        }
        Intent channel = started(screen, ChannelDetailsActivity.class);
        assertEquals(101, channel.getIntExtra("channel_id", 0));
    }

    @Test
    public void otherUserPushShowsTheirCenter() {
        JobSupport.app();
        MainTabHostActivity main = Robolectric.buildActivity(MainTabHostActivity.class,
                new Intent().putExtra("type", "46").putExtra("id", 2)).setup().get();
        assertEquals(3, main.getTabHost().getCurrentTab());
        Intent next = started(main, OtherCenterActivity.class);
        OtherCenterActivity screen = Robolectric.buildActivity(OtherCenterActivity.class, next).setup().get();
        TextView title = screen.findViewById(R.id.tv_title_white);
        JobSupport.await(() -> "bob".contentEquals(title.getText()));
        assertEquals("bob", title.getText().toString());
        // Only "me" (NewMyActivity) shows the header's sign-in text, and only when signed out.
        assertEquals(View.GONE, screen.findViewById(R.id.tv_my_act_login).getVisibility());
    }

    @Test
    public void newCommentsPushListsTheCommentsOnMyWorks() throws Exception {
        JobSupport.signInOlder("carol", "carol123");
        MainTabHostActivity main = Robolectric.buildActivity(MainTabHostActivity.class,
                new Intent().putExtra("type", "-111")).setup().get();
        assertEquals(3, main.getTabHost().getCurrentTab());
        NewCommentActivity screen = Robolectric.buildActivity(NewCommentActivity.class, started(main, NewCommentActivity.class)).setup().get();
        assertEquals("返回", ((TextView) screen.findViewById(R.id.my_back_btn)).getText().toString()); // its title bar's back shows
        ListView list = screen.findViewById(R.id.comment_lv);
        JobSupport.await(() -> list.getAdapter().getCount() > 1 && list.getAdapter().getItem(1) != null);
        assertEquals("Coming soon!", ((CommentTreeElement) list.getAdapter().getItem(1)).getSelf().getContent());
    }
}
