package com.telrivo.android.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sky.manhua.entity.Article;
import com.telrivo.android.R;
import com.telrivo.android.WorkDetailActivity;
import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Work detail: likes/10 + comments*2 + rewards are the coins earned; the owner may delete, after confirming; a load that fails offers its retry. */
@RunWith(RobolectricTestRunner.class)
public class WorkDetailJobTest {
    @Test
    public void countsTheCoinsAndAsksBeforeDeleting() {
        JobSupport.app();
        Article article = new Article();
        article.setId(1001);
        article.setLikeCount(25);
        article.setCommentCount(3);
        article.setRewardCount(2);
        article.setStatus("精选");
        WorkDetailActivity screen = Robolectric.buildActivity(WorkDetailActivity.class,
                new Intent().putExtra("info", article).putExtra("isMy", true)).setup().get();
        assertEquals("2", ((TextView) screen.findViewById(R.id.ding_tv_orange)).getText().toString());
        assertEquals("6", ((TextView) screen.findViewById(R.id.comm_tv_orange)).getText().toString());
        assertEquals("10", ((TextView) screen.findViewById(R.id.total_coin)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.seeking_btn).getVisibility());
        JobSupport.await(() -> screen.findViewById(R.id.load_layout).getVisibility() == View.GONE);
        screen.findViewById(R.id.delete_btn).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void aFailedLoadOffersItsRetry() {
        JobSupport.app();
        Article article = new Article();
        article.setId(1001);
        article.setStatus("审核中");
        WorkDetailActivity[] screen = new WorkDetailActivity[1];
        JobSupport.serverDown(() -> {
            screen[0] = Robolectric.buildActivity(WorkDetailActivity.class, new Intent().putExtra("info", article)).setup().get();
            JobSupport.await(() -> screen[0].findViewById(R.id.load_layout).getVisibility() == View.GONE);
        });
        TextView retry = screen[0].findViewById(R.id.no_data);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals("加载失败，点击重试", retry.getText().toString());
        retry.performClick();
        assertEquals(View.VISIBLE, screen[0].findViewById(R.id.load_layout).getVisibility());
        assertEquals(View.GONE, retry.getVisibility());
    }

    /** The pass button (hidden by the screen, reached through its tap): alice's 25 gold buy one pass (20) and fall short of a second. */
    @Test
    public void aPassSpendsGoldAndIsRefusedWhenGoldIsShort() throws Exception {
        JobSupport.signInOlder("alice", "alice123");
        Button first = passButton(1101);
        first.performClick();
        JobSupport.await(() -> "已购买".contentEquals(first.getText()));
        assertEquals("已购买", first.getText().toString());

        Button second = passButton(1102);
        second.performClick();
        JobSupport.await(second::isEnabled);
        assertEquals("购买", second.getText().toString());
        assertEquals("网络请求失败，请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    private static Button passButton(int workId) {
        Article work = new Article();
        work.setId(workId);
        work.setStatus("审核中");
        WorkDetailActivity screen = Robolectric.buildActivity(WorkDetailActivity.class,
                new Intent().putExtra("info", work).putExtra("isMy", false)).setup().get();
        return screen.findViewById(R.id.buy_pass_btn);
    }
}
