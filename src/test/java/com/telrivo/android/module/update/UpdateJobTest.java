package com.telrivo.android.module.update;

import static org.junit.Assert.assertEquals;

import com.telrivo.android.data.bean.ArticleBean;
import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The update tab: the latest fifteen days of episodes, newest day first; scrolled to the end, the week before follows. */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobTest {
    static List<String> titles(List<ArticleBean> articles) {
        List<String> titles = new ArrayList<>();
        for (ArticleBean article : articles) titles.add(article.dateSection + " " + article.title);
        return titles;
    }

    @Test
    public void theLatestDaysShowAndTheWeekBeforeFollowsAtTheEnd() {
        UpdateFragment update = JobSupport.mainTab(1, UpdateFragment.class);
        JobSupport.await(() -> !update.articles.isEmpty());
        List<String> first = titles(update.articles);
        assertEquals("2026-12-06 The fall", first.get(0));
        assertEquals("2026-11-22 Coffee", first.get(first.size() - 1));
        assertEquals("2026-11-21", update.formDate);

        update.mRcvUpdate.scrollBy(0, 100000);
        JobSupport.await(() -> update.articles.size() > first.size());
        List<String> more = titles(update.articles);
        assertEquals(first, more.subList(0, first.size()));
        assertEquals("2026-11-20 First day", more.get(first.size()));
        assertEquals("2026-11-14", update.formDate);
    }
}
