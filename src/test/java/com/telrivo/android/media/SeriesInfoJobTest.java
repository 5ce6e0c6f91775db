package com.telrivo.android.media;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sky.manhua.entity.Article;
import com.telrivo.android.LorronoSeriesInfoActivity;
import com.telrivo.android.R;
import com.telrivo.android.SeriesInfoListActivity;
import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Series info: the screens show the series the article names and ask the server for its episodes; a series it does not know shows the retry view. */
@RunWith(RobolectricTestRunner.class)
public class SeriesInfoJobTest {
    @Test
    public void theArticlesSeriesShowsAndAnUnknownSeriesOffersARetry() {
        Application app = JobSupport.app();
        Article article = new Article();
        article.setSeriesId(999);
        article.setSeriesName("猫的办公室");
        article.setSeriesUserName("alice");
        SeriesInfoListActivity info = Robolectric.buildActivity(SeriesInfoListActivity.class,
                new Intent(app, SeriesInfoListActivity.class).putExtra("article", article)).setup().get();
        assertEquals("猫的办公室", ((TextView) info.findViewById(R.id.title_tv)).getText().toString());
        assertEquals("作者: alice", ((TextView) info.findViewById(R.id.series_info_author)).getText().toString());
        View noData = info.findViewById(R.id.no_data);
        JobSupport.await(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, info.findViewById(R.id.load_layout).getVisibility());
        noData.performClick();
        assertEquals(View.VISIBLE, info.findViewById(R.id.load_layout).getVisibility());
    }

    @Test
    public void anUnknownSerializedSeriesShowsTheLoadFailView() {
        Application app = JobSupport.app();
        LorronoSeriesInfoActivity info = Robolectric.buildActivity(LorronoSeriesInfoActivity.class,
                new Intent(app, LorronoSeriesInfoActivity.class).putExtra("series_id", 999)).setup().get();
        View fail = info.findViewById(R.id.load_fail);
        JobSupport.await(() -> fail.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, fail.getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.loading_rl).getVisibility());
    }
}
