package com.telrivo.android.module.user.history;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.telrivo.android.data.greendao.db.ArticleDetailBeanDaoManager;
import com.telrivo.android.module.JobSupport;
import com.telrivo.android.module.article.detail.ArticleDetailActivity;
import com.telrivo.android.util.Navigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)

public class HistoryJobTest {
    @Test
    public void listsTheArticlesRead() {
        Activity host = JobSupport.host();
        Navigator.openArticleDetail(host, 1004, "Ep 1", "Coffee");
        ArticleDetailActivity reader = JobSupport.open(ArticleDetailActivity.class, JobSupport.nextStarted(host));
        JobSupport.await(() -> ArticleDetailBeanDaoManager.isRead(1004));

        Navigator.openHistory(host);
        HistoryActivity activity = JobSupport.open(HistoryActivity.class, JobSupport.nextStarted(host));
        JobSupport.await(() -> !activity.articles.isEmpty());
        assertEquals(1004L, activity.articles.get(0).id);
        assertEquals(1, activity.idsByDate.size());
    }
}
