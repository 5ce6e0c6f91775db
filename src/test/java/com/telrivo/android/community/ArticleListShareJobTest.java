package com.telrivo.android.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.telrivo.android.R;
import com.telrivo.android.SingleArticleActivity;
import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An older article row's 分享: the system's share sheet gets the article's title and address, the row counts the share and the server keeps it; its 赞 likes it once, or is taken back when the server cannot be reached. */
@RunWith(RobolectricTestRunner.class)
public class ArticleListShareJobTest {
    static ListView open() {
        SingleArticleActivity screen = Robolectric.buildActivity(SingleArticleActivity.class,
                new Intent().putExtra("articleId", 1003)).setup().get();
        ListView list = screen.findViewById(R.id.article_lv);
        JobSupport.await(() -> list.getAdapter().getItem(0) != null && list.getChildCount() > 0);
        return list;
    }

    static String shares(ListView list) {
        return text(list, R.id.share_count_tv);
    }

    static String text(ListView list, int id) {
        return ((TextView) list.getChildAt(0).findViewById(id)).getText().toString();
    }

    @Test
    public void sharingARowCountsTheShare() {
        JobSupport.signInOlder("alice", "alice123");
        ListView list = open();
        assertEquals("0", shares(list));
        JobSupport.click(list.getChildAt(0).findViewById(R.id.share_layout));
        Intent sheet = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, sheet.getAction());
        String text = ((Intent) sheet.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Overtime ") && text.endsWith("/articles/1003"));
        JobSupport.await(() -> "1".equals(shares(list)));
        assertEquals("1", shares(list));

        // The server kept it: the article loads again with its share.
        String[] again = {null};
        JobSupport.await(() -> "1".equals(again[0] = shares(open())));
        assertEquals("1", again[0]);
    }

    @Test
    public void likingARowCountsOneLike() {
        JobSupport.signInOlder("alice", "alice123");
        ListView list = open();
        JobSupport.click(list.getChildAt(0).findViewById(R.id.ding_layout));
        assertEquals("1 已赞", text(list, R.id.ding_count_tv) + " " + text(list, R.id.ding_tv));
        // A second tap on a liked row counts nothing more: the server holds one like of the user.
        JobSupport.click(list.getChildAt(0).findViewById(R.id.ding_layout));
        JobSupport.settle(1000); // the "+1"s float away (600 ms): no animation runs on into the next test
        assertEquals("1 已赞", text(list, R.id.ding_count_tv) + " " + text(list, R.id.ding_tv));
        ListView again = open();
        assertEquals("1 已赞", text(again, R.id.ding_count_tv) + " " + text(again, R.id.ding_tv));
    }

    @Test
    public void aLikeTheServerNeverGotIsTakenBack() {
        JobSupport.signInOlder("carol", "carol123");
        ListView list = open();
        String before = text(list, R.id.ding_count_tv);
        JobSupport.serverDown(() -> {
            JobSupport.click(list.getChildAt(0).findViewById(R.id.ding_layout));
            JobSupport.await(() -> JobSupport.lastToast() != null);
        });
        JobSupport.settle(1000);
        assertEquals("网络请求失败，请稍后重试", JobSupport.lastToast());
        assertEquals(before + " 赞", text(list, R.id.ding_count_tv) + " " + text(list, R.id.ding_tv));
    }
}
