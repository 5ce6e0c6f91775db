package com.telrivo.android.module.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.telrivo.android.R;
import com.telrivo.android.module.JobSupport;
import com.telrivo.android.module.article.detail.ArticleDetailActivity;
import com.telrivo.android.util.Navigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** An article's share panel (its "more" button): 收藏 keeps the article on the server, 复制链接 copies its address, 举报 opens the report page. */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogJobTest {
    /** Opens the article and taps its "more" button once the article has loaded (the panel needs it). */
    static ShareDialog panel(Activity host) {
        Navigator.openArticleDetail(host, 1001, "Ep 1", "First day");
        ArticleDetailActivity article = JobSupport.open(ArticleDetailActivity.class, JobSupport.nextStarted(host));
        ShadowDialog.reset();
        JobSupport.await(() -> {
            JobSupport.click(article.findViewById(R.id.btn_more));
            return ShadowDialog.getLatestDialog() instanceof ShareDialog;
        });
        return (ShareDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void thePanelMarksCopiesAndReports() {
        Activity host = JobSupport.host();
        JobSupport.signIn("bob", "bob123");
        ShareDialog panel = panel(host);
        TextView mark = panel.findViewById(R.id.tv_mark);
        assertEquals("收藏", mark.getText().toString());
        JobSupport.click(panel.findViewById(R.id.btn_mark));
        JobSupport.await(() -> "收藏成功".equals(JobSupport.lastToast()));
        assertEquals("已收藏", mark.getText().toString());

        JobSupport.click(panel.findViewById(R.id.btn_copy_link));
        ClipboardManager clipboard = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().endsWith("/articles/1001"));
        assertEquals("复制成功", JobSupport.lastToast());

        ShareDialog again = panel(host);
        assertEquals("已收藏", ((TextView) again.findViewById(R.id.tv_mark)).getText().toString());
        JobSupport.click(again.findViewById(R.id.btn_report));
        Intent report = shadowOf(again.activity).getNextStartedActivity();
        assertTrue(report.getStringExtra("extra_web_url"), report.getStringExtra("extra_web_url").contains("/app_reports?id=1001&type=article"));
    }

    @Test
    public void anArticleWithoutASeriesIsStillMarked() {
        Activity host = JobSupport.host();
        JobSupport.signIn("bob", "bob123");
        ShareDialog panel = panel(host);
        panel.watchId = 0;
        JobSupport.click(panel.findViewById(R.id.btn_mark));
        JobSupport.await(() -> "收藏成功".equals(JobSupport.lastToast()));
        assertEquals("已收藏", ((TextView) panel.findViewById(R.id.tv_mark)).getText().toString());
    }

    @Test
    public void theReportPageWithTheSignedInUserIsAskedOverHttps() {
        Activity host = JobSupport.host();
        JobSupport.signIn("bob", "bob123");
        ShareDialog panel = panel(host);
        JobSupport.click(panel.findViewById(R.id.btn_report));
        WebViewActivity page = JobSupport.open(WebViewActivity.class, shadowOf(panel.activity).getNextStartedActivity());
        String url = shadowOf(page.mWebView).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://comics.example/app_reports?id=1001&type=article"));
    }
}
